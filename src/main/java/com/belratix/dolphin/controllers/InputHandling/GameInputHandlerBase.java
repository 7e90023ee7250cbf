/*
 * dispatch takes only the five D-pad keys and returns false for the rest, so the caller can handle
 * them. The cursor point starts at the grid's centre on the first key and is clamped to the board
 * on each move. The Cursor is then moved to that point's screen position. The centre key taps
 * there when it is released.
 */
package com.belratix.dolphin.controllers.InputHandling;

import android.view.KeyEvent;

import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.BoardManager;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * D-pad play: the directions move a cursor point over the board by getDPadStep() (right/left
 * along x, down/up along z), the centre key taps there as a touch would.
 */
public class GameInputHandlerBase
{
	private Vertex cursorPoint;

	public boolean dispatch( KeyEvent event )
	{
		if ( !canConsume( event ) )
			return false;
		handleKeyEvent( event );
		return true;
	}

	protected boolean canConsume( KeyEvent event )
	{
		switch ( event.getKeyCode() )
		{
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return true;
		}
		return false;
	}

	protected void handleKeyEvent( KeyEvent event )
	{
		// The index of the last grid square, e.g. allowedWidth 1200 gives 9, so squares 0 to 9 and
		// a start at 4.5, 4.5.
		int last = BoardManager.instance().allowedWidth() / 120 - 1;
		if ( cursorPoint == null )
			cursorPoint = new Vertex( last / 2f, 0, last / 2f );

		float step = getDPadStep();
		float dx = 0, dz = 0;
		switch ( event.getKeyCode() )
		{
			case KeyEvent.KEYCODE_DPAD_RIGHT: dx = step; break;
			case KeyEvent.KEYCODE_DPAD_LEFT:  dx = -step; break;
			case KeyEvent.KEYCODE_DPAD_DOWN:  dz = step; break;
			case KeyEvent.KEYCODE_DPAD_UP:    dz = -step; break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Only the release taps, so one press gives one tap; the return skips the move
				// code below.
				if ( event.getAction() == KeyEvent.ACTION_UP )
					SelectionHelper.instance().touchAtScreenPoint( DriveEngine.currentScene.screenCoordinatesForVertex( cursorPoint ) );
				return;
		}
		// An arrow's release is consumed but does not move; Android repeats ACTION_DOWN while a
		// key is held, so holding it keeps moving.
		if ( event.getAction() != KeyEvent.ACTION_DOWN )
			return;
		// Clamped to 0..last on both axes, e.g. x 9 plus a step of 1 gives 10 and stays at 9.
		cursorPoint = new Vertex( Math.max( 0, Math.min( last, cursorPoint.x + dx ) ), 0,
								  Math.max( 0, Math.min( last, cursorPoint.z + dz ) ) );
		Cursor.instance().moveCursorTo( DriveEngine.currentScene.screenCoordinatesForVertex( cursorPoint ) );
	}

	/**
	 * One unit per press; subclasses override this to change the step.
	 */
	protected float getDPadStep()
	{
		return 1;
	}
}
