/*
 * Singleton controller, built on the first instance() call, that sets up the current scene's
 * border and camera and keeps each board's land view in step with the world: refreshed after the
 * base class adds a board, cleared after it removes one.
 */
package com.belratix.app.controllers;

import com.belratix.app.model.Board;
import com.belratix.dolphin.controllers.GameControllerBase;
import com.belratix.dolphin.drive.DriveEngine;

public class GameController extends GameControllerBase
{
	protected static GameController instance = null;
	public static GameController instance()
	{
		if(instance == null)
			instance = new GameController();
		return instance;
	}
	protected GameController()
	{
		// Reads DriveEngine.currentScene, so a scene must exist before instance() is first called.
		DriveEngine.currentScene.drawBorder = true;
		DriveEngine.currentScene.getCamera().setZoom( 200 );
		DriveEngine.currentScene.getCamera().setAnimateToZoom( 200 );
	}


	@Override
	public void addBoardToWorld( Board newBoard )
	{
		super.addBoardToWorld( newBoard );
		
		newBoard.getLand().refreshView();
	}

	@Override
	public void removeBoardFromWorld( Board board )
	{
		super.removeBoardFromWorld( board );
		board.getLand().clearAssociatedView();
	}
}
