/*
 * Singleton action queue that sets its own durations for actions 3 and 7 and leaves every other
 * action to the base class.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.model.Item;
import com.belratix.dolphin.controllers.helpers.ActionQueueBase;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;

public class ActionQueue extends ActionQueueBase
{
	private static ActionQueue instance = null;

	public static ActionQueue instance()
	{
		if ( instance == null )
			instance = new ActionQueue();
		return instance;
	}
	
	@Override
	public float timeForWrapperCore( ActionWrapper wrapper)
	{
		Item item = Item.loadById ( wrapper.itemId );
		float time;
		// Action 3 takes 1.5 for an item of category 5 and 0.8 otherwise. Action 7 takes 2.5 only
		// when the item showsConstruction(), and 0 otherwise.
		switch( wrapper.action )
		{
		case 3:
			time = item.category == 5 ? 1.5f : 0.8f;
			break;
		case 7:
			time = item.showsConstruction() ? 2.5f : 0f;
			break;
		default:
			time = super.timeForWrapperCore( wrapper );
			break;
		}
		return time;
	}
}
