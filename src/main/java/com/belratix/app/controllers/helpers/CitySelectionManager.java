/*
 * Runs the board's response to a player action. An action wrapper is first mapped to a sound by
 * its action code, then applied to the board through BoardManager. After that, animated labels
 * show the cash, experience and other changes, tutorial UI is updated and the affected cell views
 * are refreshed. performAction snapshots the user's balances before mutating the board so the
 * label deltas measure only this action. A single lazily created instance also chooses which
 * selection handler applies, based on the current activity and whether the board is foreign.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.GameActivityBase;
import com.belratix.dolphin.activity.ScreenShotActivity;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionManagerDelegate;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

import java.util.ArrayList;

/**
 * Intended to be a nested delegated for the SelectionHandler.
 * Mainly dealing with selection methods and actions on the board itself or on the Model
 */
public class CitySelectionManager implements SelectionManagerDelegate {
	/**
	 * Created on the first call to instance() and reused by every later call.
	 */
	private static CitySelectionManager instance = null;

	public static CitySelectionManager instance() {
		if (instance == null) {
			instance = new CitySelectionManager();
		}
		return instance;
	}

	//////////////////////////////////////////////////
	/// SelectionManagerDelegate                   ///
	//////////////////////////////////////////////////

	@Override
	public SelectionHandlerDelegate selectionHandler() {
		AppBase appBase = AppBase.instance();
		// No handler is returned while a screenshot activity is current; otherwise a foreign board
		// gets the foreign handler and the player's own board gets the regular one.
		return (appBase.currentActivity() instanceof ScreenShotActivity) ? null
		: (GameContext.instance().isCurrentBoardForeign() ? CityForeignSelectionHandler.instance() : CitySelectionHandler.instance());
	}

	@Override
	public void playActionSound(ActionWrapper awrapper) {
		// Action codes not listed here play no sound.
		switch (awrapper.action) {
			case 2: {
				AppBase.instance().playSound("plant_crop");
				break;
			}
			case 5: {
				AppBase.instance().playSound("sign_contract");
				break;
			}
			case 6: {
				// A null target cell plays nothing. A cell whose state (stages done) is below the
				// formula's preprocessing stage count plays the "pre" sound, and one at or past it
				// plays the "post" sound.
				Cell cell = ActionTransitions.getTargetCellForWrapper(awrapper);
				if (cell != null) {
					Item secondaryItem = cell.getSecondaryItem();
					int preprocessingStageCount = secondaryItem.getPreprocessingStageCount();
					if (cell.getState() < preprocessingStageCount) {
						AppBase.instance().playSound("stove_prepare_pre");
					} else {
						AppBase.instance().playSound("stove_prepare_post");
					}
				}
				break;
			}
			case 7: {
				// The item comes from the wrapper's item id, not from a board cell, so the sound
				// is chosen before anything is placed.
				Item item = Item.loadById(awrapper.itemId);
				if (item.showsConstruction()) {
					AppBase.instance().playSound("construction");
				} else {
					AppBase.instance().playSound("plant_decoration");
				}
				break;
			}
			case 8: {
				AppBase.instance().playSound("plow_land");
				break;
			}
			case 11: {
				AppBase.instance().playSound("fertilize_crop");
				break;
			}
			case 12: {
				AppBase.instance().playSound("water_crop");
				break;
			}
		}		
	}
	
	@Override
	public void performAction(ActionWrapper awrapper) {
		// Both the point and any existing cell are taken before the board changes; targetCell is
		// null when nothing occupies the point yet.
		Vertex targetPoint = awrapper.getTargetPoint();
		Cell targetCell = ActionTransitions.getTargetCellForWrapper(awrapper);
		Cell changedCell = null;
		
		BoardManager boardManagerInstance = BoardManager.instance();
		ConfirmModel confirmModel = ConfirmModel.instance();
		
		GameActivity gvc = CallCenter.getGameActivity();
		GameContext context = GameContext.instance();
		GameController gameController = GameController.instance();
		
		UserInfo user = context.userInfo;
		// Balances are captured before the action so each label can show only its effect: cash 500
		// before and 450 after shows -50.
		long oldCash = user.cash;
		int oldExperience = user.displayExperience;
		long oldFavors = user.favorAmount;
		long oldKarma = user.karmaAmount;
		
		// An invalid action skips every mutation, but the target cell's view is still refreshed at
		// the end.
		if (ActionTransitions.isValidAction(awrapper)) {
			// -- execute the action --
			Item item = Item.loadById(awrapper.itemId);
			
			switch (awrapper.action) {
				case 2: 
				case 7: {
					// An existing cell is updated in place only when neither ground tiles nor wall
					// items are being placed; otherwise a new cell is added at the point.
					if ((targetCell != null) && (gameController.placingGroundTile == false) && (gameController.placingWallItems == false)) {
						if (boardManagerInstance.updateCell(targetCell, awrapper.itemId)) {
							changedCell = targetCell;
						}
					} else if (boardManagerInstance.addCellWithPoint(targetPoint, awrapper.itemId)) {
						// The cell is looked up again because it was only just created by
						// addCellWithPoint.
						changedCell = ActionTransitions.getTargetCellForWrapper(awrapper);
						// Placing a factory that reaches the factory limit returns the activity to
						// mode 0 and the Home display, then shows the limit message.
						if (item.isFactory() && BoardManager.instance().hasMaxFactories()) {
							gvc.setMode(0);
							gvc.setDisplayState(GameActivityBase.GameDisplayState.Home);

							gvc.showInfoMessage(gvc.getString(R.string.factory_max_factories),
												0,
												2);
						}
					}
					
					
					// The label list holds value and icon pairs, each amount followed by the
					// drawable id it is drawn with.
					ArrayList<Long> animateLabelList = new ArrayList<Long>();
					animateLabelList.add(user.cash - oldCash);
					animateLabelList.add((long)R.drawable.cash_2);
					animateLabelList.add(user.favorAmount - oldFavors);
					animateLabelList.add((long)R.drawable.karma_2);
					animateLabelList.add((long)(user.displayExperience - oldExperience));
					animateLabelList.add((long)R.drawable.xp_icon);
					
					// A mastery pair is added only for action 2, and only when the user is at or
					// above the mastery level and the item has mastery.
					if ((awrapper.action == 2) && (user.getLevel() >= context.appConstants.minimumLevelForItemMastery) && item.hasItemMastery()) {
						animateLabelList.add((long)context.appConstants.masteryPointsForPlantingItem);
						animateLabelList.add((long)R.drawable.mastery_2);
					}
					gvc.showAnimatedLabel(animateLabelList, targetPoint);
					
					// Open market tabs are redrawn so they reflect the new balances.
					if (gvc.marketTabVisible()) {
						gvc.showAllMarketTabs();
					}
					
					break;
				}
			case 3: {
				int itemId = 0;
				boolean isHarvested  = false;
	
				// For a factory, the harvested item is the contract (secondary) item and the
				// contract harvest path is used; otherwise the cell's own item is harvested.
				if (targetCell.getItem().isFactory()) {
				  // is factory
				  itemId          = targetCell.secondaryItemId;
				  isHarvested = boardManagerInstance.harvestContractCell(targetCell);
				} else {
				  // is not factory. 
				  itemId = targetCell.itemId;
					
				  isHarvested = boardManagerInstance.harvestCell(targetCell);
				}
				
				if (isHarvested) {
					// unselect target cell
					GameController.instance().selectedCell = null;
					
					// The harvest label is built from the cash and experience deltas, the current
					// level and the harvesting mastery points.
					ArrayList<Long>  labelAttr = BoardManager.setupHarvestAnimationDataWithItemId(itemId, 
							                                                                      context.userInfo.cash - oldCash, 
							                                                                      context.userInfo.displayExperience - oldExperience,
							                                                                      user.getLevel(),
							                                                                      context.appConstants.masteryPointsForHarvestingItem);
					
					gvc.showAnimatedLabel(labelAttr,targetPoint);
					
					// The cell is fetched again after harvesting, since the board may now hold a
					// different cell at that point.
					changedCell = ActionTransitions.getTargetCellForWrapper(awrapper);
					
					if (targetCell.getItem().isFactory()) {
						AppBase.instance().playSound("cash");
					} else {
						AppBase.instance().playSound("cash");
					}
				}
				
				break;
			}
			case 5: {
				if (targetCell != null) {
					// consume the initial resource
					item = Item.loadById(awrapper.itemId);
					// The contract starts with the wrapper's item, which is reloaded here by id.
					if (boardManagerInstance.startContractCell(targetCell,item.id) == true) {
						// if there are any prep cells for later, then suggest tap to continue
						changedCell = targetCell;
						if (targetCell.numberOfPrePrepStages() > 0) {
							// let target cell stay selected if there are any preprocess cells for later
							gameController.selectedCell = targetCell;
							confirmModel.setAttachedCell(targetCell);
							confirmModel.setSuggestedMode(5);
						} else {
							// unselect target cell
							gameController.selectedCell = null;
						}
						
						ArrayList<Long> labelList = new ArrayList<Long>();
						// The cost is shown directly rather than as a balance delta: an item
						// costing 30 shows -30 beside the cash icon.
						labelList.add((long)(-item.cost));
						labelList.add((long)R.drawable.cash_2);
						
						if ((user.getLevel() >= context.appConstants.minimumLevelForItemMastery) && item.hasItemMastery()) {
							labelList.add((long)context.appConstants.masteryPointsForPlantingItem);
							labelList.add((long)R.drawable.mastery_2);
						}
						
						// show the animated cost
						gvc.showAnimatedLabel(labelList,targetPoint);
					}
				}
				break;
			}
			case 6: {
				if (targetCell != null) {
					Item formula = targetCell.getSecondaryItem();
					ArrayList<StormHashMap> preparationStages = formula.preparationStages;
					UserInfo userInfo = context.userInfo;
					// The level is read before preparing, so the mastery decision below uses the
					// level the user had before this step.
					int oldLevel = userInfo.getLevel();

					if (boardManagerInstance.prepareContractCell(targetCell)) {
						// Once every preparation stage is done and the cell is fully complete,
						// action 3 is suggested next. If instead the state has only just reached
						// the pre-prep stage count, the suggestion is cleared and the mode is
						// reset to 0.
						if ((targetCell.getState() == preparationStages.size()) && (targetCell.percentCompleted() == 1)) {
							confirmModel.setSuggestedMode(3);
						} else {
							if (targetCell.numberOfPrePrepStages() == targetCell.getState()) {
								confirmModel.removeSuggestion();
								
								gvc.setMode(0);
							}
						}

						// show the animated experience
						int xpGain = user.displayExperience - oldExperience;
						AppConstants appConstants = context.appConstants;

						ArrayList<Long> labelList = new ArrayList<Long>();
						// Below the mastery level only experience is shown; at or above it, a
						// mastery pair comes first, then experience.
						if (oldLevel < appConstants.minimumLevelForItemMastery) {
							labelList.add(new Long(xpGain));
							labelList.add((long)R.drawable.xp_icon);
						} else {
							labelList.add(new Long(appConstants.masteryPointsForPlantingItem));
							labelList.add((long)R.drawable.mastery_2);
							labelList.add(new Long(xpGain));
							labelList.add((long)R.drawable.xp_icon);
						}

						gvc.showAnimatedLabel(labelList,targetPoint); 	
					}
				}				
				break;
			}
			case 8: {
				// An occupied point has its contract cell cleared; an empty point gets a new cell
				// with item id 2, and a non-null result counts as cleared.
				boolean didClear = false;
				if (targetCell != null) {
					didClear = boardManagerInstance.clearContractCell(targetCell);
				} else {
					if (boardManagerInstance.addCell(targetPoint, 2) != null) {
						didClear = true;
					}
				}
				
				if (didClear) {
					// unselect target cell
					gameController.selectedCell = null;
					
					changedCell = ActionTransitions.getTargetCellForWrapper(awrapper);
					
					// show the animated coin
					gvc.showAnimatedLabel(context.userInfo.cash - oldCash, 
										  0L, 
										  context.userInfo.displayExperience - oldExperience,
										  0L, 
										  targetPoint);
					
					AppBase.instance().playSound("delete_item");
				}
				
				break;
			}
			case 10: {
				// Unstoring works from the point and the wrapper's item id, so no existing target
				// cell is needed.
				boolean isUnstored = boardManagerInstance.unstoreAtPoint(targetPoint, awrapper.itemId);
				if (isUnstored) {
					changedCell = ActionTransitions.getTargetCellForWrapper(awrapper);
					AppBase.instance().playSound("plant_decoration");
				}
				break;
			}
			case 11: {
				if (targetCell != null) {
					// The cost is read before fertilizeCell runs, so the label shows the price at
					// the time of the action.
					int fertilizeCost = targetCell.getFertilizeCost();
					boolean isFertilized = boardManagerInstance.fertilizeCell(targetCell); 
					
					if (isFertilized) {
						// show the animated coins or signs
						gvc.showAnimatedLabel(0L, -fertilizeCost, 0L, 0L, targetPoint);
					}
					
				}
				break;
			}
			case 12: {
				if (targetCell != null) {
					boolean isWatered = boardManagerInstance.waterCell(targetCell);
					
					if (isWatered) {
						// The six-value overload also carries the karma delta, with -1 as the
						// fifth value.
						gvc.showAnimatedLabel(user.cash - oldCash,
											 0L,
											 user.displayExperience - oldExperience,
											 user.karmaAmount - oldKarma,
											 -1L,
											 targetPoint);
						
						gvc.updateWateringLabel();
						gvc.updateKarmaBar();
						
						// release control
						gameController.selectedCell = null;
					}
				}
				break;
			}
			default: {
				// Unhandled action codes change no cell, so only the target cell is refreshed.
				changedCell = null;
				break;
			}
				
			}

			// Tutorial UI is updated after every valid action, whether or not the board actually
			// changed.
			if (TutorialParser.instance().isUserInTutorial()) {
				TutorialParser.instance().updateTutorialUI();
			}
		}
		
		// Views are refreshed only when a view is attached; when the changed cell and the target
		// cell are the same cell, it is refreshed twice.
		if ((changedCell != null) && (changedCell.associatedView() != null)) {
			changedCell.associatedView().refresh();
		}
		
		if ((targetCell != null) && (targetCell.associatedView() != null)) {
			targetCell.associatedView().refresh();
		}
	}	
}
