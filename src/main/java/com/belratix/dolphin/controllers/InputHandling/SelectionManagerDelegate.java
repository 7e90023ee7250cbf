package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.dolphin.controllers.helpers.ActionWrapper;

/**
 * The app's side of selection: which handler takes the taps, and what an action sounds like and
 * does when the ActionQueue runs it.
 */
public interface SelectionManagerDelegate
{
	SelectionHandlerDelegate selectionHandler();

	void playActionSound( ActionWrapper wrapper );

	void performAction( ActionWrapper wrapper );
}
