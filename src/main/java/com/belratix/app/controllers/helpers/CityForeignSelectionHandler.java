/*
 * Selection delegate that allows only action and mode 12, and only while foreignProfileInfo.water
 * is above zero. A tap queues any non-zero action at once. When mode 12 is suggested instead, the
 * tap stores the suggestion and the cell in ConfirmModel, and the confirming tap queues action 12
 * and switches the activity to that mode. Users below level 10 get an info message when a tap
 * yields nothing.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

public class CityForeignSelectionHandler implements SelectionHandlerDelegate
{
	private static CityForeignSelectionHandler instance = null;

	public static CityForeignSelectionHandler instance()
	{
		if ( instance == null )
			instance = new CityForeignSelectionHandler();
		return instance;
	}
	
	@Override
	public boolean confirmTappedCell( Cell cell, Vertex point, Vertex gridPoint )
	{
		GameActivity gvc = CallCenter.getGameActivity();
		
		// Water and canWater() are checked again at confirm time, so a confirm with no water left
		// only switches the mode. The suggestion is cleared on every path, and the method always
		// returns false.
		if ( ConfirmModel.instance().getSuggestedMode() == 12 )
		{
			if ( cell.canWater() )
			{
				GameContext gcontext = GameContext.instance();
				
				if ( gcontext.foreignProfileInfo != null && gcontext.foreignProfileInfo.water > 0 )
				{
					SelectionHelper.instance().addToQueueAction( 12, point, gvc.getCurrentItemId() );
				}
			}
			
			if ( gvc.mode != ConfirmModel.instance().getSuggestedMode() ) 
			{
				gvc.setMode ( ConfirmModel.instance().getSuggestedMode() );
			}
		}

		ConfirmModel.instance().removeSuggestion();
		
		return false;
	}
	
	
	@Override
	public void tappedCell( Cell cell, Vertex point, Vertex gridPoint, boolean confirmingTap )
	{
		GameActivity gvc = CallCenter.getGameActivity();
		GameContext gcontext = GameContext.instance();
		 
		int action = ActionTransitions.actionAtPoint( point, gvc.mode );

		if( action == 0 )
		{
			int suggest = ActionTransitions.suggestedModeAtPoint( point, gvc.mode );
			// Suggestion 12 is stored only while water is above zero. With no water the tap is
			// dropped with no message, because the message branch is an else.
			if ( suggest == 12 )
			{
				if ( gcontext.foreignProfileInfo != null && gcontext.foreignProfileInfo.water > 0 )
				{
					ConfirmModel.instance().setSuggestedMode( suggest );
					ConfirmModel.instance().setAttachedCell( cell );
				}
			}
			else if( gcontext.userInfo.getLevel() < 10 && gcontext.foreignProfileInfo != null && gcontext.foreignProfileInfo.water > 0 && cell != null ) 
			{
				//If water is available then display the message.
				if ( cell.isWaterable() )
				{
					// Reached only for users below level 10 who have water left and tapped a
					// non-null cell. isWaterable() selects the already-watered text; otherwise an
					// item whose id is not 0 and whose canWater() is true selects the withered
					// text.
					gvc.showInfoMessage( AppBase.instance().getResources().getString( R.string.error_already_watered, cell.getItem().name ), 1, 2 );																
				}
				else if ( cell.getItem().id != 0 && cell.getItem().canWater() )
				{
					gvc.showInfoMessage( AppBase.instance().getResources().getString( R.string.error_withered_item_cannot_be_watered, cell.getItem().name ), 1, 2 );									
				}			
			}
		}
		else
		{
			SelectionHelper.instance().addToQueueAction( action, point, gvc.getCurrentItemId() );
		}
	}
	
	@Override
	public boolean isActionValidOnCell( int action, Cell cell )
	{
		if ( action == 12 ) 
		{
			// Only action 12 can be valid; every other action is rejected.
			return BoardManager.instance().canWaterCell( cell );
		}
		
		return false;
	}
	
	@Override
	public int suggestedModeAtPoint( Vertex point, int mode )
	{
		// The mode argument is not read. Any cell that canWater() suggests 12; any other cell, or
		// an empty point, suggests 0.
		Cell cell = Board.currentBoard().getCell( point );
		
		if ( cell != null && cell.canWater() )
		{
			return 12;
		}
		
		return 0;
	}
}
