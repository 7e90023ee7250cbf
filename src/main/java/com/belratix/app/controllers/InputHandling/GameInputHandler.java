/*
 * Singleton key handler that lets the L1 and R1 buttons act on the item modify view while it is
 * visible. L1 rotates and R1 stores the cell when the view allows it. The key codes are looked up
 * by reflection, and any key not handled here, or any failed lookup, falls through to the base
 * handler.
 */
package com.belratix.app.controllers.InputHandling;

import android.view.KeyEvent;

import com.belratix.app.view.ItemModifyView;
import com.belratix.dolphin.controllers.InputHandling.GameInputHandlerBase;
import com.belratix.dolphin.drive.geometry.CGPoint;

import java.lang.reflect.Field;

public class GameInputHandler  extends GameInputHandlerBase
{
	private static GameInputHandler instance = null;
	public static GameInputHandler instance()
	{
		if ( instance == null )
			instance = new GameInputHandler();
		return instance;
	}

	
	@Override
	public boolean canConsume( KeyEvent event )
	{
		// Only key-up events for L1 or R1 are claimed here, and only while the modify view is
		// visible. Everything else, including a lookup that throws, is decided by the base class.
		if ( event.getAction() == KeyEvent.ACTION_UP )
		{
			int keyCode = event.getKeyCode();
			try {
				
				Field l1 = KeyEvent.class.getField( "KEYCODE_BUTTON_L1" );
				
				Field r1 = KeyEvent.class.getField( "KEYCODE_BUTTON_R1" );
				
				if (( ( l1 != null && l1.getInt( null ) == keyCode ) || 
						( r1 != null && r1.getInt( null ) == keyCode )) && 
						ItemModifyView.instance().getVisibility() == android.view.View.VISIBLE )
				{
					return true;
				}
			} 
			catch (Exception e) 
			{}
			
		}
		
		return super.canConsume( event );
	}

	@Override
	protected void handleKeyEvent( KeyEvent keyEvent )
	{
		int keyCode = keyEvent.getKeyCode();
		
		ItemModifyView modifyView = ItemModifyView.instance();
		
		try
		{
			Field l1 = KeyEvent.class.getField( "KEYCODE_BUTTON_L1" );
			
			Field r1 = KeyEvent.class.getField( "KEYCODE_BUTTON_R1" );
			
			if ( l1 != null && l1.getInt( null ) == keyCode )
			{
				if ( modifyView.getVisibility() == android.view.View.VISIBLE )
				{
					if ( modifyView.canRotateCell() )
					{
						modifyView.rotateCell();
						// Returning here skips the base handler. If the view cannot rotate or
						// store, the event still reaches super.handleKeyEvent.
						return;
					}
				}
			}
	
			if ( r1 != null && r1.getInt( null ) == keyCode )
			{
				if ( modifyView.getVisibility() == android.view.View.VISIBLE )
				{
					if ( modifyView.canStoreCell() )
					{
						modifyView.storeCell();
						return;
					}
				}
			}
		}
		catch( Exception e )
		{
			//Ignore
		}
		
		super.handleKeyEvent( keyEvent );
	}

	@Override
	protected float getDPadStep()
	{
		return 0.5f;
	}
	
	/**
	 * Returns 1 for every point; the argument is not read.
	 */
	public static int wallTypeForWallIntersectionAt( CGPoint point )
	{
		return 1;	
	}
}
