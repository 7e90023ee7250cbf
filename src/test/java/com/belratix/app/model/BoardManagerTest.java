/*
 * Exercises BoardManager placement on the shared board. canOccupyCell checks bounds, occupancy and
 * the item, and any refused addCell or updateCell must leave cash, the board and item ids
 * unchanged. A successful add must charge cash, award experience and happiness, stamp the start
 * time and register the cell's view with the scene.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.app.GameTestBase;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

import org.junit.Test;

public class BoardManagerTest extends GameTestBase {
    static Vertex v(float x, float z) {
        return Vertex.make(x, 0, z);
    }

    @Test
    public void buildingNeedsRoomAndCash() {
        BoardManager bm = BoardManager.instance();
        UserInfo user = GameContext.instance().userInfo;
        Cell home = cellAt(2, 2), lot = cellAt(4, 6);
        assertTrue(bm.canOccupyCell(v(1, 1), 10, null));
        assertFalse(bm.canOccupyCell(v(2, 2), 10, null));
        // Passing the occupant itself as the third argument lets its own square count as free.
        assertTrue(bm.canOccupyCell(v(2, 2), 10, home));
        // Squares run 0 to 9 on each axis, so -1 and 10 fall outside.
        assertFalse(bm.canOccupyCell(v(-1, 0), 10, null));
        assertFalse(bm.canOccupyCell(v(0, 10), 10, null));
        assertFalse(bm.canOccupyCell(v(1, 1), 99, null));

        // Cash is taken once here; none of the four refusals below may change it.
        long cash = cash();
        assertNull(bm.addCell(v(2, 2), 10));
        assertNull(bm.addCell(v(1, 1), 12));
        assertFalse(bm.updateCell(lot, 12));
        assertFalse(bm.updateCell(home, 20));
        assertEquals(cash, cash());
        assertNull(cellAt(1, 1));
        assertEquals(2, lot.itemId);
        assertEquals(10, home.itemId);

        int xp = user.displayExperience, happiness = user.happiness;
        // The fractional point is expected to land in square (1,1), since 1.3 and 0.8 both round
        // to 1.
        Cell flowers = bm.addCell(v(1.3f, 0.8f), 40);
        assertSame(flowers, cellAt(1, 1));
        // Item 40 costs 20 cash and gives 1 experience point and 3 happiness.
        assertEquals(cash - 20, cash());
        assertEquals(xp + 1, user.displayExperience);
        assertEquals(happiness + 3, user.happiness);
        assertEquals(GameContext.instance().now(), flowers.startTime);
        assertEquals(0, flowers.flags);
        assertTrue(DriveEngine.currentScene.getStars().contains(flowers.associatedView()));
    }
}
