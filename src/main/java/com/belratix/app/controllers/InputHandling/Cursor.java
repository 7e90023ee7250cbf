/*
 * Singleton cursor that turns a screen point into a world point, snaps it to the grid given by the
 * attached cell's item, and passes it to the world-point overload of moveCursorTo.
 */
package com.belratix.app.controllers.InputHandling;

import com.belratix.app.model.Item;
import com.belratix.dolphin.controllers.InputHandling.CursorBase;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;

public class Cursor extends CursorBase
{
	private static Cursor instance = null;
	public static Cursor instance()
	{
		if ( instance == null )
			instance = new Cursor();
		return instance;
	}
	
	@Override
	public void moveCursorTo( CGPoint screenPoint )
	{
		// With no attached cell, or a cell with no item, the cursor stays where it is.
		if ( attachedCell == null )  return;
		
		Vertex destinationPoint = DriveEngine.currentScene.worldPointFromScreenPoint( screenPoint );
		
		Item item = attachedCell.getItem();
		
		if ( item == null ) return;
		
		int itemXDenominator = item.getXWorldPointDenominator();
		int itemZDenominator = item.getZWorldPointDenominator();
		
		// The X and Z denominators come from the item, so different items can snap to different
		// grids.
		destinationPoint.snapToGrid( itemXDenominator, itemZDenominator);

		moveCursorTo ( destinationPoint );			
	}
}
