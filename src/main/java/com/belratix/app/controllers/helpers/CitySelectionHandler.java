/*
 * Selection delegate that runs a two-tap flow. tappedCell does one of three things: it queues a
 * non-zero action at once, attaches a phantom cell to the cursor, or stores a suggested mode and
 * cell in ConfirmModel. confirmTappedCell then carries out the stored mode, returning false for
 * most handled modes and true for mode 5, for other non-zero modes and for 0. suggestedModeAtPoint
 * ranks the modes a cell allows, using isActionValidOnCell and TutorialParser gates. State is
 * shared through the ConfirmModel, Cursor, SelectionHelper and GameController singletons and the
 * activity's current mode.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;

public class CitySelectionHandler implements SelectionHandlerDelegate
{
	private static CitySelectionHandler instance = null;
	public static CitySelectionHandler instance()
	{
		if ( instance == null )
			instance = new CitySelectionHandler();
		return instance;
	}

	@Override
	public boolean confirmTappedCell( Cell cell, Vertex point, Vertex gridPoint )
	{
		ActionQueue actionQueue = ActionQueue.instance();
		ConfirmModel confirm = ConfirmModel.instance();
        Cursor cursor = Cursor.instance();
        GameContext gcontext = GameContext.instance();
        GameActivity gvc = CallCenter.getGameActivity();
        SelectionHelper selectionHelper = SelectionHelper.instance();
		
		boolean callTappedCell = true;

		int suggestedMode = confirm.getSuggestedMode();
		
		Vertex confirmCellPoint =  confirm.getAttachedCell() != null ? confirm.getAttachedCell().getPoint() : null;
				
		// Modes 6 and 7 queue the mapped action with the current item id. In the market tab the
		// activity goes to mode 10 instead of the suggested mode. The suggestion and the cursor
		// cell are then cleared.
		if ( suggestedMode ==  7 || suggestedMode ==  6 )
		{	
			selectionHelper.addToQueueAction( ActionTransitions.getActionForMode( suggestedMode), point, gvc.getCurrentItemId() );
			
			if ( gvc.marketTabVisible() )
			{
				gvc.setMode( 10 );
			}
			else if ( gvc.mode != suggestedMode )
			{
				gvc.setMode ( suggestedMode );
			}
			
			confirm.removeSuggestion();
			cursor.setAttachedCell( null );
			callTappedCell = false;
		}
        else if( suggestedMode == 9 )
        {
			// Mode 9 runs action 10 immediately, bypassing the queue. If the stored entry keyed by
			// the item id's string is missing or at count 0, the game falls back to mode 10 and
			// hides the storage button; otherwise the button shows the count left.
			ActionTransitions.performAction( ActionWrapper.wrapperWithAction( 10, point, gvc.getCurrentItemId() ) );
			confirm.removeSuggestion();
			cursor.setAttachedCell( null );
			callTappedCell = false;
			
			// The stored-items lookup runs after performAction, so the count checked is the one
			// left once the action has run.
			UserItem userItem = (UserItem) gcontext.storedItems().get( String.valueOf ( gvc.getCurrentItemId() ) );

			if ( userItem == null || userItem.count == 0 )
			{
				gvc.setMode( 10 );
				gvc.displayStateHideStorageItemButton();
				gvc.showInfoMessage( "You have no more in your inventory.", 0, 2 );
			}
			else
			{
				gvc.displayStateShowStorageItemButton();
			}

        }
        else if( suggestedMode == 1) 
        {
			// The cell and point are cached in SelectionHelper before the market opens. Unlike
			// modes 6, 7 and 9, this leaves the cursor cell attached.
			selectionHelper.cachedCellForMarket = cell;
			selectionHelper.setCachedPointForMarket( point ); 	
        	gvc.showMarketFromPlowed();
			confirm.removeSuggestion();
			callTappedCell = false;
        } 
        else if( suggestedMode == 8) 
        {
            gvc.sellCell( cell );
			confirm.removeSuggestion();
			callTappedCell = false;
        } 
        else if( suggestedMode == 3) 
        {
			// Mode 3 takes its item id from whatever is queued at the point, not from the
			// activity's current item.
			selectionHelper.addToQueueAction( ActionTransitions.getActionForMode( suggestedMode ), point, actionQueue.getQueuedItemId( point ) );
			
			if ( gvc.mode != suggestedMode )
			{				
				gvc.setMode ( suggestedMode );
			}

			confirm.removeSuggestion();
			callTappedCell = false;
        } 
        else if( suggestedMode == 4 ) 
        {
        	gvc.showConstructableActionsIfNeeded( cell );
            gvc.showContractActions( cell );			
			confirm.removeSuggestion();
			callTappedCell = false;
        } 
		else if ( suggestedMode == 5) 
		{
			// Mode 5 reads cell.itemId, so it needs a real cell. It keeps the suggestion and
			// returns true.
			selectionHelper.addToQueueAction( ActionTransitions.getActionForMode( suggestedMode ), point, cell.itemId );
			callTappedCell = true;
		}
		else if( suggestedMode != 0 ) 
		{
			//Set the suggested mode
			gvc.setMode( suggestedMode );
		}
		
		// Any other non-zero mode only switches the activity mode and keeps the suggestion. Mode 0
		// changes nothing. Both return true.
		return callTappedCell;
	}
	
	@Override
	public void tappedCell( Cell cell, Vertex point, Vertex gridPoint, boolean confirmingTap )
	{
		ActionQueue actionQueue = ActionQueue.instance();
		ConfirmModel confirmModel = ConfirmModel.instance();
		Cursor cursor = Cursor.instance();
		GameActivity gvc = CallCenter.getGameActivity();
		GameController gameController = GameController.instance(); 
		SelectionHelper selectionHelper = SelectionHelper.instance();
		
        int action;
		
		// While wall items or ground tiles are being placed, the action is looked up at the grid
		// point instead of the tapped point.
		if ( gvc.isPlacingWallItems() || gvc.isPlacingGroundTile() )
		{
			action = ActionTransitions.actionAtPoint ( gridPoint, gvc.mode );
		}
		else
		{
			action = ActionTransitions.actionAtPoint ( point, gvc.mode );
		}

		// Because && binds tighter than ||, this reads as (action 8 with no cell or the cursor's
		// own cell) or action 7 or action 10. For example, action 7 on an occupied cell still
		// enters.
		if(action == 8 && 
				(cell == null || cursor.getAttachedCell() == cell) ||
				action == 7 || action == 10 )
		{
			ActionWrapper wrapper = ActionWrapper.wrapperWithAction ( action , gridPoint, gvc.getCurrentItemId() );

			// A valid action shares one phantom cell between the cursor and ConfirmModel, with the
			// mode mapped back from the action. An invalid one over an empty spot still gives the
			// cursor a plain, non-phantom cell there; over an existing cell nothing changes.
			if ( ActionTransitions.isValidAction( wrapper ) )
			{
				//Create a phantom cell
				Cell phantomCell = new Cell( gridPoint, gvc.getCurrentItemId() );
				phantomCell.phantom = true;

				cursor.setAttachedCell ( phantomCell );
				confirmModel.setSuggestedMode( ActionTransitions.getModeForAction ( action ) );
				confirmModel.setAttachedCell( phantomCell );
			}
			else
			{
				if ( cell == null )
				{
					cursor.setAttachedCell ( new Cell( gridPoint, gvc.getCurrentItemId() ) );
				}
			}
		}
		else if ( action == 0 )
		{
			int suggest = 0;

			// Tapping the cursor's own cell suggests nothing while the cursor is invalid there. It
			// suggests mode 6 while that cell is a phantom whose item is missing or is not a wall
			// decoration. Other cells take the general suggestion at the tapped point, and empty
			// spots take it at the grid point.
			if ( cell != null )
			{
				if( cell == cursor.getAttachedCell() && !cursor.cursorValidAtCurrentPoint() )
					suggest = 0;			
				else if( cell == cursor.getAttachedCell() && 
						 cursor.getAttachedCell().phantom && 
						 (cell.getItem() == null || !cell.getItem().isWallDecoration() ) )
					suggest = 6;
				else 
					suggest = ActionTransitions.suggestedModeAtPoint ( point, gvc.mode );				
			}
			else
			{
				suggest = ActionTransitions.suggestedModeAtPoint ( gridPoint, gvc.mode );				
			}
			
			// A negative x or z means the wall was tapped
			boolean wallDecoTap = point.x < 0 || point.z < 0;

			// A wall tap in market tab mode goes on even with suggestion 0, and then stores 0 as
			// the suggested mode.
			if( suggest != 0 || (wallDecoTap && gvc.getMarketTabMode()) )
			{
				if ( cell != null )
				{
					confirmModel.setAttachedCell( cell );
					
					boolean nilSelected = false;
					
					// Both other branches store suggest, so among factory cells only one at
					// lastPrePrepStage() is treated differently: it gets suggestion 0, a detached
					// cursor and no selected cell.
					if ( cell.getItem() != null && 
						 cell.getItem().isFactory() && 
						 ( cell.lastPrePrepStage()  || cell.lastPostPrepStage() ||
						   ( ( cell.getItem().flags & 0x200 ) != 0 && confirmingTap) ) )
					{
						if ( cell.lastPrePrepStage() )
						{
							confirmModel.setSuggestedMode( 0 );
							cursor.setAttachedCell( null );
							nilSelected = true;
						}
						else
						{
							confirmModel.setSuggestedMode( suggest );
						}
					} else
					{
						confirmModel.setSuggestedMode( suggest );
					}
					
					if ( nilSelected )
					{
						gameController.selectedCell = null;
					}
					else
					{
						gameController.selectedCell = cell;
					}
				}
				else
				{
					// An empty spot gets a phantom cell built from SelectionHelper's suggested
					// cursor id, and no cell is selected.
					int suggestedItemId = selectionHelper.getSuggestedCursorId(); 
					Cell phantomCell = new Cell( gridPoint, suggestedItemId );
					phantomCell.phantom = true;
									
					cursor.setAttachedCell( phantomCell );
					confirmModel.setSuggestedMode( suggest );
					confirmModel.setAttachedCell( phantomCell );
					gameController.selectedCell = null;
				}
			}
		}
		else
		{
			// Any other non-zero action is queued at once with the item id already queued at that
			// point, and the cursor cell is dropped.
			selectionHelper.addToQueueAction( action, point, actionQueue.getQueuedItemId( point ) );
			cursor.setAttachedCell( null );
		}
	}
	
	@Override
	public boolean isActionValidOnCell(int action, Cell cell)
	{
		boolean isActionValidOnCell = false;
		
		switch( action )
		{
			case 0:
			{
				isActionValidOnCell = false;
				break;
			}
			case 7:
			{
				// Actions 7 and 10 are valid only on an empty spot, that is, a null cell.
				isActionValidOnCell = ( cell == null );
				break;
			}
			case 10:
			{
				isActionValidOnCell = ( cell == null );
				break;
			}
			default:
			{
				GameActivity gvc = CallCenter.getGameActivity();
				
				// In market tab mode, every action other than 0, 7 and 10 is invalid. The branches
				// below dereference cell, so they need a non-null cell.
				if ( !gvc.getMarketTabMode() )
				{
					// Action 3 must first pass the tutorial gate. It then uses the contract check
					// for factory items and the plain harvest check for all others.
					if ( action == 3 && TutorialParser.instance().harvestAllowedForCell( cell ) ) 
					{
						if (cell.getItem().isFactory())
						{
							isActionValidOnCell = BoardManager.instance().canHarvestContractCell( cell );
						}	
						else
						{
							isActionValidOnCell = BoardManager.instance().canHarvestCell( cell );
						}	
					}
					else if ( action == 11 ) 
					{
						isActionValidOnCell = BoardManager.instance().canFertilizeCell( cell );
					}	
					else if( action == 5 )
					{
						isActionValidOnCell = cell.getItem().isFactory();
					}
					else if ( action == 6 ) 
					{
						// Action 6 needs a contract factory that is not readyToServe(), has flag
						// bit 0x200 clear and has percentCompleted() of 0 or 1. If preprocessing
						// is completed, percentCompleted() must be exactly 1. For example, 0.5
						// fails, and 0 with preprocessing completed also fails.
						isActionValidOnCell = cell.isFactoryWithContract() && 
											( !cell.isPreprocessingCompleted() || ( cell.percentCompleted() == 1 )) &&
											!cell.readyToServe() && 
											( cell.percentCompleted() == 0 || ( cell.percentCompleted() == 1 )) && 
											( cell.getItem().flags & 0x200 ) == 0; 
					}	
					else if ( action == 8 ) 
					{
						isActionValidOnCell = cell.canClean();
					}	
					else if ( action == 2 || action == 1) 
					{
						isActionValidOnCell = cell.canShowMarket();
					}
					else if ( action == 4 ) 
					{
						isActionValidOnCell = cell.canShowActions();
					}	
				}
				
				break;
			}
		}
		
		return isActionValidOnCell;	
	}

	
	@Override
	public int suggestedModeAtPoint( Vertex point, int mode )
	{
		int suggestedMode = 0;
		
		Board currentBoard = Board.currentBoard();
		
		Cell cellAtPoint = currentBoard.getCell( point );
		
		switch( mode )
		{
			// In mode 8 the mode is kept only over an existing cell. Mode 10 never gets a
			// suggestion.
			case 8:
			{
				if ( cellAtPoint != null )
				{
					suggestedMode = mode;
				}
				break;
			}
			
			case 10:
			{
				break;
			}
			
			default:
			{
				if (cellAtPoint != null)
				{
					if ( mode == 9 )
					{
						break;
					}
					
					// Checks run in priority order, so a cell that allows action 4 always gets
					// mode 4. A valid action 8 suggests mode 7, and a valid action 6 suggests mode
					// 5.
					if( isActionValidOnCell( 4, cellAtPoint ) ) 
					{
						suggestedMode = 4;
					}
					else if (isActionValidOnCell( 8, cellAtPoint ) && TutorialParser.instance().patchAllowed( cellAtPoint ))
					{
						suggestedMode = 7;
					}
					else if (isActionValidOnCell( 3, cellAtPoint ) && TutorialParser.instance().harvestAllowedForCell( cellAtPoint ))
					{
						suggestedMode = 3;
					}						
					else if( ( isActionValidOnCell( 2, cellAtPoint ) || isActionValidOnCell( 1, cellAtPoint) ) && TutorialParser.instance().marketAllowed() )
					{
						// Market suggestions alternate: in mode 1 the suggestion is 2, and in any
						// other mode it is 1.
						suggestedMode = (mode == 1) ? 
													2 :
													1;
					}
					else if (isActionValidOnCell( 6, cellAtPoint ) && ( ActionQueue.instance().getCurrentWrapper().cell != cellAtPoint || !cellAtPoint.lastPrePrepStage()))
					{
						// Mode 5 is withheld only when the queue's current wrapper is on this cell
						// and the cell is at lastPrePrepStage().
						suggestedMode = 5;
					}	
				}
				else if ( mode != 6 && mode != 9 )
				{
					// An empty point outside modes 6 and 9 suggests 1 when canOccupyCell(point, 2,
					// null) holds and the market is allowed, and 0 otherwise.
					if(BoardManager.instance().canOccupyCell(point, 2, null))
					{
						suggestedMode = TutorialParser.instance().marketAllowed() ? 1 : 0;	
					}				
				}
				else if ( BoardManager.instance().canOccupyCell(point, CallCenter.getGameActivity().getCurrentItemId(), null) )
				{
					// In modes 6 and 9, an empty point keeps the current mode if the activity's
					// current item can occupy it.
					suggestedMode = mode;	
				}
					
				break;
			}
		}
		
		return suggestedMode;			
	}
}
