package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * One action waiting on the ActionQueue: what to do, with which item, at which point. cell is the
 * board cell at the point when the wrapper was made (null on empty ground).
 */
public class ActionWrapper
{
	public int action;
	public int itemId;
	public Cell cell;
	public Vertex point;

	public static ActionWrapper wrapperWithAction( int action, Vertex point, int itemId )
	{
		ActionWrapper wrapper = new ActionWrapper();
		wrapper.action = action;
		wrapper.itemId = itemId;
		wrapper.point = point;
		wrapper.cell = Board.currentBoard().getCell( point );
		return wrapper;
	}

	public Vertex getTargetPoint()
	{
		return point;
	}
}
