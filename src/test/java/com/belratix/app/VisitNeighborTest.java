/*
 * Checks visits to neighbours' cities. visit(n) opens a neighbour's board: the scene swaps to its
 * cells, and the friend menu and watering HUD appear, while the home button swaps back. Watering
 * takes a selecting tap and a confirming tap; it uses one of the neighbour's waters and gives the
 * visitor one experience and one karma. BoardManager.canWaterCell is tested one case at a time:
 * the own city, a fresh cell, a watered one, a withered one and a kind that cannot be watered. On
 * a visit with no water, a tap suggests nothing and changes nothing.
 */
package com.belratix.app;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VisitNeighborTest extends GameTestBase {
    /**
     * True only when the scene holds every cell's view; an empty list gives true.
     */
    static boolean shown(List<Cell> cells) {
        boolean all = true;
        for (Cell cell : cells)
            all &= DriveEngine.currentScene.getStars().contains(cell.associatedView());
        return all;
    }

    @Test
    public void visitAndWaterANeighboursCity() {
        // Copied before the visit, because currentBoard then returns the neighbour's board, and
        // the own cells must stay reachable to check that they leave the scene and come back.
        List<Cell> own = new ArrayList<>(Board.currentBoard().getCells());
        ViewGroup rows = visit(0);
        assertEquals("Rosa Level 7 180 happiness_neutral -", ProfileTest.row(rows.getChildAt(0)));
        assertEquals("Tomas Level 2 0 happiness_neutral -", ProfileTest.row(rows.getChildAt(1)));
        GameContext context = GameContext.instance();
        // The visited board is the very object held as the context's foreignBoard.
        assertSame(context.foreignBoard, Board.currentBoard());
        assertTrue(shown(Board.currentBoard().getCells()));
        assertFalse(DriveEngine.currentScene.getStars().contains(own.get(0).associatedView()));
        assertEquals(View.VISIBLE, game.findViewById(R.id.friend_menu).getVisibility());
        assertEquals("180 happiness_neutral Water: 3", text(R.id.populations_button) + " "
                + ProfileTest.icon(game.findViewById(R.id.hud), R.id.happiness_icon) + " " + text(R.id.watering_label));

        UserInfo user = context.userInfo;
        tap(1, 1);
        tap(1, 1);
        idle(1);
        assertTrue(cellAt(1, 1).watered);
        // One watering takes the water from 3 to 2 and leaves karma at 6 and experience at 61.
        assertEquals("2 6 61", context.foreignProfileInfo.water + " " + user.karmaAmount + " " + user.displayExperience);
        assertEquals("Water: 2", text(R.id.watering_label));
        // The karma bar shows the same karmaAmount, 6.
        assertEquals(6, ((ProgressBar) game.findViewById(R.id.karma_bar)).getProgress());
        assertEquals("+1 +1", label()); // experience and karma
        assertTrue(soundPlayed("water_crop"));

        tap(2, 1);
        // A single tap on a watered or withered cell explains in the info label why it cannot be
        // watered.
        assertEquals("Cottage has already been watered.", text(R.id.info_label));
        tap(5, 5);
        assertEquals("Bakery has withered and cannot be watered.", text(R.id.info_label));

        click(R.id.visitor_home_button);
        // Home makes the own board current again and puts its cells back into the scene.
        assertFalse(context.isCurrentBoardForeign());
        assertTrue(shown(own));
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.friend_menu).getVisibility());
    }

    @Test
    public void onlyFreshCellsOfAVisitWithWaterLeftAreWatered() {
        BoardManager manager = BoardManager.instance();
        assertFalse(manager.canWaterCell(cellAt(3, 2))); // own city
        visit(0);
        assertTrue(manager.canWaterCell(cellAt(3, 1)));
        assertFalse(manager.canWaterCell(cellAt(2, 1))); // watered
        assertFalse(manager.canWaterCell(cellAt(5, 5))); // withered
        assertFalse(manager.canWaterCell(cellAt(6, 2))); // not waterable

        visit(1); // no water
        long karma = GameContext.instance().userInfo.karmaAmount;
        tap(4, 4);
        // Neighbour 1 has no water, so a tap suggests mode 0, and the second tap leaves the cell
        // dry, karma unchanged and no info message.
        assertEquals(0, ConfirmModel.instance().getSuggestedMode());
        tap(4, 4);
        idle(1);
        assertFalse(cellAt(4, 4).watered);
        assertEquals(karma, GameContext.instance().userInfo.karmaAmount);
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.info_label).getVisibility());
        click(R.id.visitor_home_button);
    }
}
