package com.belratix.dolphin.controllers.helpers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.model.GameContext;

import java.util.List;

/**
 * Walks the tutorial flow: step currentState asks for an "action" (or "marketOpened") and says
 * what is "allowed" meanwhile. The player is in the tutorial until the state passes the last
 * step. The singleton is the app's TutorialParser.instance().
 */
public class TutorialParserBase
{
	protected List<Object> tutorialFlow;
	protected int currentState;
	protected StormHashMap allowed;

	/**
	 * Blinks the view `times` times, ending fully visible.
	 */
	public static void flashArrow( View view, int times )
	{
		AlphaAnimation blink = new AlphaAnimation( 1f, 0f );
		blink.setDuration( 250 );
		blink.setRepeatMode( Animation.REVERSE );
		blink.setRepeatCount( times * 2 - 1 );
		view.startAnimation( blink );
	}

	public void load( List<Object> flow, int state )
	{
		tutorialFlow = flow;
		currentState = state;
		allowed = isUserInTutorial() ? (StormHashMap) step().get( "allowed" ) : null;
	}

	public boolean isUserInTutorial()
	{
		return tutorialFlow != null && currentState >= 0 && currentState < tutorialFlow.size();
	}

	public String currentMarketLabel()
	{
		return isUserInTutorial() ? step().getString( "marketLabel" ) : null;
	}

	/**
	 * Advances a step that asks for the action now being performed (the queue's current wrapper).
	 */
	public void updateTutorialUI()
	{
		if ( isUserInTutorial() && step().containsKey( "action" )
				&& step().getInt( "action" ) == ActionQueue.instance().getCurrentWrapper().action )
			advance();
	}

	public void marketOpenedFromPlow()
	{
		if ( isUserInTutorial() && step().getBoolean( "marketOpened" ) )
			advance();
	}

	public boolean harvestAllowedForCell( Cell cell )
	{
		return allows( "harvest" );
	}

	public boolean patchAllowed( Cell cell )
	{
		return allows( "patch" );
	}

	public boolean navigationAllowed()
	{
		return allows( "navigation" );
	}

	public boolean toolsAllowed()
	{
		return allows( "tools" );
	}

	public boolean homeButtonAllowed()
	{
		return allows( "homeButton" );
	}

	public boolean doneButtonAllowed()
	{
		return allows( "doneButton" );
	}

	public boolean canExitEditMode()
	{
		return doneButtonAllowed();
	}

	public boolean marketAllowed()
	{
		return !isUserInTutorial() || ( allowed != null && allowed.get( "market" ) != null );
	}

	/**
	 * Hook for the app to show and hide its controls for the current step.
	 */
	public void refreshViews()
	{
	}

	private StormHashMap step()
	{
		return (StormHashMap) tutorialFlow.get( currentState );
	}

	private boolean allows( String key )
	{
		return !isUserInTutorial() || ( allowed != null && allowed.getBoolean( key ) );
	}

	private void advance()
	{
		load( tutorialFlow, currentState + 1 );
		GameContext.instance().userInfo.tutorialState = currentState;
		refreshViews();
	}
}
