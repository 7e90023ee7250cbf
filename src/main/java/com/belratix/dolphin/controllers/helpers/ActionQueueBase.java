package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.controllers.InputHandling.SelectionManagerDelegate;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.LinkedList;

/**
 * Runs queued actions one after another on the game loop: the head plays its sound when it
 * starts, waits timeForWrapperCore seconds, then is performed. The singleton is the app's
 * ActionQueue.instance().
 */
public class ActionQueueBase
{
	private final LinkedList<ActionWrapper> wrappers = new LinkedList<ActionWrapper>();
	private boolean headStarted;
	private double headTime;

	protected float timeForWrapperCore( ActionWrapper wrapper )
	{
		return 0.5f;
	}

	public void addWrapper( ActionWrapper wrapper )
	{
		markQueued( wrapper.cell, true );
		wrappers.add( wrapper );
	}

	public void update( double seconds )
	{
		ActionWrapper head = wrappers.peek();
		if ( head == null )
			return;

		SelectionManagerDelegate delegate = SelectionHelper.instance().managerDelegate;
		if ( !headStarted )
		{
			headStarted = true;
			headTime = 0;
			delegate.playActionSound( head );
		}
		headTime += seconds;

		if ( headTime >= timeForWrapperCore( head ) )
		{
			headStarted = false;
			markQueued( head.cell, false );
			// The wrapper stays current while it is performed, so the tutorial can match it.
			delegate.performAction( head );
			wrappers.remove( head );
		}
	}

	/**
	 * The item id of the last wrapper queued on the point's square, else the item standing
	 * there (a factory's contract first), else 0.
	 */
	public int getQueuedItemId( Vertex point )
	{
		for ( int i = wrappers.size() - 1; i >= 0; i-- )
		{
			Vertex p = wrappers.get( i ).point;
			if ( Math.round( p.x ) == Math.round( point.x ) && Math.round( p.z ) == Math.round( point.z ) )
				return wrappers.get( i ).itemId;
		}
		Cell cell = Board.currentBoard().getCell( point );
		if ( cell == null )
			return 0;
		return cell.secondaryItemId > 0 ? cell.secondaryItemId : cell.itemId;
	}

	/**
	 * Never null: an empty wrapper (action 0, no cell) when nothing is queued.
	 */
	public ActionWrapper getCurrentWrapper()
	{
		ActionWrapper head = wrappers.peek();
		return head != null ? head : new ActionWrapper();
	}

	public void clear()
	{
		for ( ActionWrapper wrapper : wrappers )
			markQueued( wrapper.cell, false );
		wrappers.clear();
		headStarted = false;
	}

	private static void markQueued( Cell cell, boolean queued )
	{
		if ( cell == null )
			return;
		cell.queued = queued;
		if ( cell.associatedView() != null )
			cell.associatedView().refresh();
	}
}
