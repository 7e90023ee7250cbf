/*
 * Decides which game controls are visible and allowed, depending on whether the user is in the
 * tutorial and on the current tutorial step. refreshViews reads the step's permissions and overlay
 * to show or hide the menu, navigation, tools, home button and arrows. The permission methods read
 * the inherited allowed map, and canExitEditMode defers to doneButtonAllowed. One lazily created
 * instance is shared.
 */
package com.belratix.app.controllers.helpers;

import android.view.View;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.helpers.TutorialParserBase;

public class TutorialParser extends TutorialParserBase {
	
	protected static int RESTAURANT_TUTORIAL_PARSER_ARROW_OFFSET = 30;
	
	protected static TutorialParser instance = null;
	
	public static TutorialParser instance() {
		if (instance == null) {
			instance = new TutorialParser();
		}
		return(instance);
	}
	
	public TutorialParser() {}
	
	//////////////////////////////////////////////////
	/// TutorialParserBase Overrides               ///
	//////////////////////////////////////////////////	
	
	@Override
	public void refreshViews() {
		GameActivity gameActivity = CallCenter.getGameActivity();
		
		// Outside the tutorial, every control is shown and both arrows are hidden.
		if (isUserInTutorial() == false) {
			gameActivity.hideActionModeMenu();
			gameActivity.showMainMenuButton();
			gameActivity.showTools();
			gameActivity.showNavigationView();
			gameActivity.showExitMarketModeButtonForTutorial(true);
			gameActivity.setPopulationArrowHidden(View.INVISIBLE);
			gameActivity.setHappinessArrowHidden(View.INVISIBLE);
		} else {
			if (navigationAllowed()) {
				gameActivity.showMainMenuButton();
				gameActivity.showNavigationView();
			} else {
				gameActivity.hideNavigationView();
				gameActivity.hideMainMenuButton();
			}
			
			gameActivity.showExitMarketModeButtonForTutorial(doneButtonAllowed());
			
			if (toolsAllowed()) {
				gameActivity.showTools();
			} else {
				gameActivity.hideTools();
			}
			
			if (homeButtonAllowed()) {
				gameActivity.visitorHomeButton.setVisibility(View.VISIBLE);
			} else {
				gameActivity.visitorHomeButton.setVisibility(View.INVISIBLE);
			}
			
			// The current step's objectives come from tutorialFlow at currentState, and its
			// overlay names which arrow to point with.
			StormHashMap objectives = (StormHashMap)tutorialFlow.get(currentState);
			String overlay = objectives.getString("overlay");
			
			// Both arrows are hidden first, so only the one named by the overlay becomes visible;
			// any other overlay value leaves both hidden.
			gameActivity.setPopulationArrowHidden(View.INVISIBLE);
			gameActivity.setHappinessArrowHidden(View.INVISIBLE);
			
			if (overlay.length() > 0) {
				if (overlay.equals("population")) {
					gameActivity.setPopulationArrowHidden(View.VISIBLE);
				} else if (overlay.equals("happiness")) {
					gameActivity.setHappinessArrowHidden(View.VISIBLE);
				}
			}
			
			
			
		}		
	}
	
	@Override
	public boolean doneButtonAllowed() {
		// During the tutorial the done button needs an allowed map with doneButton set to true;
		// outside the tutorial it is always allowed.
		if (isUserInTutorial() && ((allowed == null) || (allowed.getBoolean("doneButton") == false))) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean canExitEditMode() {
		// Exiting edit mode is blocked exactly when the done button is blocked during the
		// tutorial.
		if (isUserInTutorial() && (doneButtonAllowed() == false)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean marketAllowed() {
		if (this.isUserInTutorial()) {
			if (allowed == null) {
				return false;
			} else {
				StormHashMap market = (StormHashMap)allowed.get("market");
				// A missing allowed map or an empty market entry blocks the market. Category 5 is
				// allowed only while a factory cell is selected. Any other non-empty entry falls
				// through and allows it.
				if ((market == null) || (market.size() < 1)) {
					return false;
				} else {		
					if ((StormHashMap.class.isInstance(market)) && (market.getInt("categoryId") == 5)) {
						// Contracts only with a factory chosen.
						return (GameController.instance().selectedCell != null && GameController.instance().selectedCell.getItem().isFactory());
					} 
				}
			}
		}
		
		return true;
	}
	
}
