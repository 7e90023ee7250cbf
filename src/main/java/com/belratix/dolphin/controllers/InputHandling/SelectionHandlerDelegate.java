package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Handles the taps on one kind of board (own or visited).
 */
public interface SelectionHandlerDelegate
{
	/**
	 * A tap on the cell the suggestion is attached to; returns whether it is still handled as a
	 * plain tap.
	 */
	boolean confirmTappedCell( Cell cell, Vertex point, Vertex gridPoint );

	void tappedCell( Cell cell, Vertex point, Vertex gridPoint, boolean confirmingTap );

	boolean isActionValidOnCell( int action, Cell cell );

	int suggestedModeAtPoint( Vertex point, int mode );
}
