package com.belratix.dolphin.controllers;

import android.content.Context;
import android.os.PowerManager;

import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.view.ConfirmDriveStar;
import com.belratix.app.view.FactoryDriveStar;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.view.FarmDriveStar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Puts boards and cells into the scene and runs the game loop. The activity sets gameStopped.
 */
public class GameControllerBase
{
	public Cell selectedCell;
	public boolean placingGroundTile;
	public boolean placingWallItems;
	public boolean gameStopped;

	private Board boardInWorld;
	private final LinkedHashMap<String, Runnable> timerSelectors = new LinkedHashMap<String, Runnable>();

	protected GameControllerBase()
	{
		DriveEngine.currentScene.addStar( new ConfirmDriveStar( ConfirmModel.instance() ) );
	}

	/**
	 * The board already in the world (own or visited) leaves it first, with the actions still
	 * queued on it.
	 */
	public void addBoardToWorld( Board board )
	{
		if ( boardInWorld != null )
		{
			ActionQueue.instance().clear();
			removeBoardFromWorld( boardInWorld );
		}
		boardInWorld = board;
		for ( Cell cell : board.getCells() )
			addCellToWorld( cell );
	}

	public void removeBoardFromWorld( Board board )
	{
		for ( Cell cell : board.getCells() )
			removeCellFromWorld( cell );
	}

	/**
	 * A cell that already has a star gets a new one, so a lot turned into a factory draws as one.
	 */
	public void addCellToWorld( Cell cell )
	{
		removeCellFromWorld( cell );
		DriveStar star = cell.getItem().isFactory() ? new FactoryDriveStar( cell ) : new FarmDriveStar( cell );
		DriveEngine.currentScene.addStar( star );
		star.refresh();
	}

	public void removeCellFromWorld( Cell cell )
	{
		DriveStar star = cell.associatedView();
		if ( star != null )
		{
			DriveEngine.currentScene.removeStar( star );
			star.dealloc();
		}
	}

	public void gameLoop( double seconds )
	{
		ActionQueue.instance().update( seconds );
		MusicController.instance().handleFrame( seconds );
		// A copy, since a selector may remove itself while running.
		for ( Runnable selector : new ArrayList<Runnable>( timerSelectors.values() ) )
			selector.run();
		DriveEngine.setupNextFrame( seconds );
	}

	public void addGameLoopTimerSelector( String name, Runnable selector )
	{
		timerSelectors.put( name, selector );
	}

	public void removeGameLoopTimerSelector( String name )
	{
		timerSelectors.remove( name );
	}

	public boolean isGameStopped()
	{
		return gameStopped;
	}

	public boolean isScreenOff()
	{
		return !( (PowerManager) AppBase.instance().getSystemService( Context.POWER_SERVICE ) ).isInteractive();
	}
}
