package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * The cursor carries the attached cell (usually a phantom) and moves it with itself.
 */
public class CursorBase
{
	protected Cell attachedCell;
	public Vertex position = new Vertex( 0, 0, 0 );

	public Cell getAttachedCell()
	{
		return attachedCell;
	}

	public void setAttachedCell( Cell cell )
	{
		attachedCell = cell;
		if ( cell != null )
			position = cell.getPoint();
	}

	protected void moveCursorTo( CGPoint screenPoint )
	{
		moveCursorTo( DriveEngine.currentScene.worldPointFromScreenPoint( screenPoint ) );
	}

	protected void moveCursorTo( Vertex point )
	{
		position = point;
		if ( attachedCell != null )
		{
			attachedCell.setPoint( point );
			if ( attachedCell.associatedView() != null )
				attachedCell.associatedView().refresh();
			// A phantom has no view of its own: the confirm icon on it follows.
			if ( attachedCell == ConfirmModel.instance().getAttachedCell() )
				ConfirmModel.instance().setAttachedCell( attachedCell );
		}
	}

	/**
	 * Whether the attached cell may stand where the cursor is.
	 */
	public boolean cursorValidAtCurrentPoint()
	{
		return attachedCell != null && BoardManager.instance().canOccupyCell( position, attachedCell.itemId, attachedCell );
	}
}
