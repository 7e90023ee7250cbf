package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.view.ItemModifyView;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.activity.GameActivityBase;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Turns a tap on the city into the touched cell, its point and grid point, and hands it to the
 * current selection handler. A tap on the cell the suggestion is attached to is a confirming tap.
 */
public class SelectionHelper
{
	private static SelectionHelper instance = null;
	public static SelectionHelper instance()
	{
		if ( instance == null )
			instance = new SelectionHelper();
		return instance;
	}

	public SelectionManagerDelegate managerDelegate;
	public Cell cachedCellForMarket;
	private Vertex cachedPointForMarket;

	public void touchAtScreenPoint( CGPoint screenPoint )
	{
		Vertex worldPoint = DriveEngine.currentScene.worldPointFromScreenPoint( screenPoint );
		touch( DriveEngine.selectAtScreenPoint( screenPoint ), worldPoint );
	}

	/**
	 * Taps again where the market was opened from, once an item has been chosen there.
	 */
	public void marketReplayTouch()
	{
		Vertex point = cachedPointForMarket;
		// Once only: a market opened later from the tool menu replays nothing.
		cachedPointForMarket = null;
		if ( point != null )
			touch( cachedCellForMarket, point );
	}

	public void setCachedPointForMarket( Vertex point )
	{
		cachedPointForMarket = point;
	}

	public void addToQueueAction( int action, Vertex point, int itemId )
	{
		ActionQueue.instance().addWrapper( ActionWrapper.wrapperWithAction( action, point, itemId ) );
	}

	/**
	 * The item a phantom cell on empty ground shows: the chosen item while placing (modes 6 and
	 * 9), else the empty lot.
	 */
	public int getSuggestedCursorId()
	{
		GameActivity gvc = CallCenter.getGameActivity();
		return ( gvc.mode == 6 || gvc.mode == 9 ) ? gvc.getCurrentItemId() : 2;
	}

	private void touch( Cell cell, Vertex worldPoint )
	{
		GameActivity gvc = CallCenter.getGameActivity();
		Vertex gridPoint = gridPoint( cell != null ? cell.getPoint() : worldPoint );
		Cell attached = ConfirmModel.instance().getAttachedCell();
		// A tap on the square of the suggestion's cell confirms it, even where no cell stands.
		if ( cell == null && attached != null && gridPoint.equals( attached.getPoint() ) )
			cell = attached;
		Vertex point = cell != null ? cell.getPoint() : worldPoint;

		if ( gvc.displayState() == GameActivityBase.GameDisplayState.Design )
		{
			// Editing only selects the cell for the modify view.
			GameController.instance().selectedCell = cell;
			ItemModifyView.instance().refresh();
		}
		else
		{
			SelectionHandlerDelegate handler = managerDelegate.selectionHandler();
			if ( handler == null )
				return;
			if ( cell != null && cell == attached )
			{
				if ( handler.confirmTappedCell( cell, point, gridPoint ) )
					handler.tappedCell( cell, point, gridPoint, true );
			}
			else
			{
				handler.tappedCell( cell, point, gridPoint, false );
			}
		}
		// Details only for a cell still on the board (not a phantom, not one just sold).
		gvc.showItemDetails( Board.currentBoard().getCell( point ) == cell ? cell : null );
	}

	/**
	 * The point snapped to the grid of the cursor's item, or of the chosen item.
	 */
	private static Vertex gridPoint( Vertex point )
	{
		Cell cursorCell = Cursor.instance().getAttachedCell();
		Item item = cursorCell != null ? cursorCell.getItem() : Item.loadById( CallCenter.getGameActivity().getCurrentItemId() );
		Vertex gridPoint = new Vertex( point.x, point.y, point.z );
		gridPoint.snapToGrid( item != null ? item.getXWorldPointDenominator() : 1, item != null ? item.getZWorldPointDenominator() : 1 );
		return gridPoint;
	}
}
