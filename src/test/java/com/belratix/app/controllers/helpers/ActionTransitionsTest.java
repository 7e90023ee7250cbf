/*
 * Checks the static ActionTransitions helpers against the shared board from GameTestBase. It
 * covers the two-way lookup between mode and action codes, the action or suggested mode a tap at a
 * board point yields in a given mode, and whether a wrapped action is valid. The helpers v and
 * valid build ground-level points (y 0) and wrap an action, point and item id before validation.
 */
package com.belratix.app.controllers.helpers;

import static com.belratix.app.controllers.helpers.ActionTransitions.*;
import static org.junit.Assert.*;

import com.belratix.app.GameTestBase;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;

import org.junit.Test;

public class ActionTransitionsTest extends GameTestBase {
    // Board: ready cottage (2,2), growing cottage (3,2), lot (4,6); 10x10 squares.
    static Vertex v(int x, int z) {
        return Vertex.make(x, 0, z);
    }

    static boolean valid(int action, int x, int z, int itemId) {
        return isValidAction(ActionWrapper.wrapperWithAction(action, v(x, z), itemId));
    }

    @Test
    public void modesAndActionsMapBothWays() {
        // Each pair is {mode, action} and must map both ways. Modes 5 to 7 shift up by one (5 to
        // 6, 6 to 7, 7 to 8). Mode 1 and action 5 have no partner, and the lines below expect 0
        // for them.
        int[][] modeAction = {{2, 2}, {3, 3}, {4, 4}, {5, 6}, {6, 7}, {7, 8}, {9, 10}, {11, 11}, {12, 12}};
        for (int[] p : modeAction) {
            assertEquals(p[1], getActionForMode(p[0]));
            assertEquals(p[0], getModeForAction(p[1]));
        }
        assertEquals(0, getActionForMode(1));
        assertEquals(0, getModeForAction(5));
    }

    @Test
    public void tapChoosesAnActionOrASuggestion() {
        // In mode 7 the empty square (1,1) yields action 8, while the lot (4,6) and x 10, past the
        // board's 0 to 9 squares, yield 0.
        assertEquals(8, actionAtPoint(v(1, 1), 7));
        assertEquals(0, actionAtPoint(v(4, 6), 7));
        assertEquals(0, actionAtPoint(v(10, 1), 7));
        assertEquals(7, actionAtPoint(v(1, 1), 6));
        assertEquals(0, actionAtPoint(v(4, 6), 6));
        assertEquals(10, actionAtPoint(v(1, 1), 9));
        // Mode 3 yields its own action only on the ready cottage; the growing one at (3,2) gives
        // 0.
        assertEquals(3, actionAtPoint(v(2, 2), 3));
        assertEquals(0, actionAtPoint(v(3, 2), 3));
        assertEquals(0, actionAtPoint(v(1, 1), 0));

        // Mode 0 gives no action, but a tap suggests mode 1 on an empty square and on the lot
        // alike.
        assertEquals(1, suggestedModeAtPoint(v(1, 1), 0));
        assertEquals(1, suggestedModeAtPoint(v(4, 6), 0));
    }

    @Test
    public void placingNeedsRoomAndCash() {
        // Item 10 fits an empty square and the lot but not the growing cottage's square. Item 12
        // is refused even at (1,1), so that refusal comes from the item, not the room.
        assertTrue(valid(7, 1, 1, 10));
        assertTrue(valid(7, 4, 6, 10));
        assertFalse(valid(7, 3, 2, 10));
        assertFalse(valid(7, 1, 1, 12));
        assertFalse(valid(7, 1, 1, 0));
        // Action 8 needs no item and is valid at (1,1), yet not on the lot.
        assertTrue(valid(8, 1, 1, 0));
        assertFalse(valid(8, 4, 6, 0));
    }
}
