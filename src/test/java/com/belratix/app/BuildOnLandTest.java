/*
 * Plays the build-on-land flow through GameTestBase by tapping ground points, clicking tool
 * buttons and buying from the market. After each step it checks the cell's item, the cash, the
 * experience, the sounds and the animated label. One test clears a cell and builds a home on it.
 * The other checks which market a tap leads to and where a bought home may be placed.
 */
package com.belratix.app;

import static org.junit.Assert.*;

import com.belratix.app.activity.MarketActivity;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;

import org.junit.Test;

public class BuildOnLandTest extends GameTestBase {
    /**
     * Tests capture this value before acting, so the assertions compare the change rather than an
     * absolute level.
     */
    static int xp() {
        return GameContext.instance().userInfo.displayExperience;
    }

    /** Picks the category's first item in the market the game just opened. */
    void buyFirst(int category) {
        MarketActivity m = market(category);
        item(m, 0).findViewById(R.id.buy_button).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void clearGroundThenBuildAHomeOnTheLot() {
        int xp = xp();
        click(R.id.tool_clear_button);
        tap(1, 1);
        assertEquals(7, ConfirmModel.instance().getSuggestedMode());
        tap(1, 1);
        idle(1);
        Cell lot = cellAt(1, 1);
        assertEquals(2, lot.itemId);
        // Clearing took 10 of the starting 1500 and gave 1 experience, which the label shows as
        // "-10 +1".
        assertEquals(1490, cash());
        assertEquals(xp + 1, xp());
        assertEquals("-10 +1", label());
        assertTrue(soundPlayed("delete_item"));

        click(R.id.action_mode_done_button);
        tap(1, 1);
        tap(1, 1);
        buyFirst(0);
        assertEquals(6, game.mode);
        assertEquals(10, game.getCurrentItemId());
        assertSame(lot, ConfirmModel.instance().getAttachedCell());

        // During construction the lot keeps item 2 and switches to item 10 only one second later.
        // At that point 1490 − 50 leaves 1440, and 2 more experience bring the total to xp + 3.
        tap(1, 1);
        idle(2);
        assertEquals(2, lot.itemId);
        assertTrue(soundPlayed("construction"));
        idle(1);
        assertSame(lot, cellAt(1, 1));
        assertEquals(10, lot.itemId);
        assertTrue(DriveEngine.currentScene.getStars().contains(lot.associatedView()));
        assertEquals(1440, cash());
        assertEquals(xp + 3, xp());
        assertEquals("1,440", text(R.id.cash_button));
        assertEquals("-50 +0 +2", label());

        tap(1, 1);
        assertEquals("Under construction", text(R.id.percent_label));
        idle(30);
        assertNotEquals("Under construction", text(R.id.percent_label));
    }

    @Test
    public void emptyGroundGetsItsOwnMarketAndOnlyRoomIsBuilt() {
        tap(7, 6);
        tap(1, 1);
        tap(1, 1);
        buyFirst(1);
        assertTrue(ConfirmModel.instance().getAttachedCell().phantom);
        click(R.id.exit_market_mode_button);

        click(R.id.tool_market_button);
        buyFirst(0);
        assertEquals(6, game.mode);
        assertEquals("Tap empty land to place it.", text(R.id.info_label));
        assertNull(ConfirmModel.instance().getAttachedCell());
        tap(3, 2);
        tap(3, 2);
        idle(3);
        assertNull(ConfirmModel.instance().getAttachedCell());
        assertEquals(10, cellAt(3, 2).itemId);
        assertEquals(1500, cash());
        tap(1, 1);
        tap(1, 1);
        idle(3);
        assertEquals(10, cellAt(1, 1).itemId);
        assertEquals(1450, cash());
        // Cutting cash to 30 makes the next tap on a lot suggest mode 1 instead of placing a home.
        GameContext.instance().userInfo.cash = 30;
        tap(4, 6); // a lot, but no cash for the next home: its own market
        assertEquals(1, ConfirmModel.instance().getSuggestedMode());
    }
}
