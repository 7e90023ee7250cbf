package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveModel;

/**
 * The pending suggestion: the suggested mode and the cell it is attached to. Its star (the
 * confirm icon) is refreshed on every change.
 */
public class ConfirmModel extends DriveModel
{
	private static ConfirmModel instance = null;
	public static ConfirmModel instance()
	{
		if ( instance == null )
			instance = new ConfirmModel();
		return instance;
	}

	private int suggestedMode;
	private Cell attachedCell;

	public int getSuggestedMode()
	{
		return suggestedMode;
	}

	public void setSuggestedMode( int mode )
	{
		suggestedMode = mode;
		refreshView();
	}

	public Cell getAttachedCell()
	{
		return attachedCell;
	}

	public void setAttachedCell( Cell cell )
	{
		attachedCell = cell;
		refreshView();
	}

	public void removeSuggestion()
	{
		suggestedMode = 0;
		attachedCell = null;
		refreshView();
	}

	private void refreshView()
	{
		if ( associatedView() != null )
			associatedView().refresh();
	}
}
