/*
 * Exercises the sell, storage, edit and fertilize tools on a prepared city using taps, button
 * clicks and d-pad presses. After each step it checks the confirm icon shown between the two taps,
 * the cell left on the board, the storage count, and the cash or favour total.
 */
package com.belratix.app;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import com.belratix.app.model.Cell;
import com.belratix.app.view.ConfirmDriveStar;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;

import org.junit.Test;

public class CityToolsTest extends GameTestBase {
    /**
     * Returns "none" when no confirm billboard is visible, which the tests use to show that a tap
     * was refused.
     */
    static String icon() {
        for (DriveStar s : DriveEngine.currentScene.getStars())
            if (s instanceof ConfirmDriveStar && !((ConfirmDriveStar) s).billboard.isHidden())
                return ((ConfirmDriveStar) s).billboard.textureFile;
        return "none";
    }

    /**
     * An item missing from storage counts as 0, so a used-up stack and a never-stored item read
     * the same.
     */
    static int stored(int id) {
        UserItem u = (UserItem) GameContext.instance().storedItems().get(String.valueOf(id));
        return u == null ? 0 : u.count;
    }

    @Test
    public void sellEditPlaceFromStorageAndFertilize() {
        click(R.id.tool_sell_button);
        DriveStar star = cellAt(2, 2).associatedView();
        long before = cash();
        tap(2, 2);
        assertEquals("confirmActionDelete.s8i", icon());
        tap(2, 2);
        assertNull(cellAt(2, 2));
        assertFalse(DriveEngine.currentScene.getStars().contains(star));
        // Selling the cell at (2, 2) pays 25 and drops its star from the scene, so the star
        // captured before the tap is no longer listed.
        assertEquals(before + 25, cash());

        click(R.id.action_mode_done_button);
        click(R.id.tool_storage_button);
        click(R.id.storage_item_button);
        tap(6, 6);
        assertEquals("confirmActionPlaceDecoration.s8i", icon());
        tap(6, 6);
        assertEquals(40, cellAt(6, 6).itemId);
        assertTrue(soundPlayed("plant_decoration"));
        assertEquals(0, stored(40));
        assertEquals(10, game.mode);
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.storage_item_button).getVisibility());
        assertEquals("You have no more in your inventory.", text(R.id.info_label));

        click(R.id.edit_done_button);
        click(R.id.tool_edit_button);
        Cell cottage = cellAt(3, 2);
        tap(3, 2);
        click(R.id.rotate_button);
        // Rotating the cottage changes its id from 10 to 11. Storing it afterwards still counts
        // under 10.
        assertEquals(11, cottage.itemId);
        click(R.id.store_button);
        assertNull(cellAt(3, 2));
        assertEquals(1, stored(10));

        click(R.id.edit_done_button);
        click(R.id.tool_fertilize_button);
        Cell shop = cellAt(5, 3);
        long start = shop.startTime;
        tap(5, 3);
        idle(1);
        // One fertilize moves the start time back 60 seconds, shows "-1" and leaves favour at 19.
        assertEquals(start - 60, shop.startTime);
        assertEquals(19, GameContext.instance().userInfo.favorAmount);
        assertEquals("-1", label());
    }

    @Test
    public void storageCountsByUnrotatedItemAndRefusesWhatCannotMove() {
        click(R.id.tool_storage_button);
        click(R.id.storage_item_button);
        tap(6, 6);
        // The pad drags the Flower Bed from the centre (4.5, 4.5) onto the shop at (5, 3).
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        press(KeyEvent.KEYCODE_DPAD_UP, 3);
        press(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        assertEquals("none", icon());
        assertEquals(20, cellAt(5, 3).itemId);
        assertNull(cellAt(6, 6));
        assertEquals(1, stored(40));
        tap(6, 6);
        tap(6, 6);

        click(R.id.edit_done_button);
        click(R.id.tool_edit_button);
        tap(5, 2);
        assertFalse(game.findViewById(R.id.rotate_button).isEnabled());
        click(R.id.rotate_button);
        assertEquals(20, cellAt(5, 2).itemId);
        tap(7, 6);
        click(R.id.store_button);
        assertEquals(30, cellAt(7, 6).itemId);
        tap(2, 3);
        click(R.id.store_button);
        tap(2, 2);
        click(R.id.store_button);
        // The click on the item-30 cell stores nothing. The two later clicks add 2 under item 10
        // and none under 11.
        assertEquals(2, stored(10));
        assertEquals(0, stored(11));
        assertEquals(10, GameContext.instance().userInfo.population);
        click(R.id.edit_done_button);
        click(R.id.tool_storage_button);
        click(R.id.storage_item_button);
        tap(6, 7);
        tap(6, 7);
        assertEquals("Cottage x1", text(R.id.storage_item_button));
    }

    @Test
    public void sellingPaysOnlyTheConfirmedCell() {
        click(R.id.tool_sell_button);
        long before = cash();
        tap(6, 6);
        assertEquals("none", icon());
        tap(2, 2);
        tap(7, 6);
        tap(7, 6);
        assertEquals(10, cellAt(2, 2).itemId);
        assertNull(cellAt(7, 6));
        // Only the doubly tapped cell at (7, 6) is sold, for a rise of 100. The single tap leaves
        // item 10 at (2, 2).
        assertEquals(before + 100, cash());
    }

    @Test
    public void fertilizingShortensOnlyGrowingHomesAndShops() {
        click(R.id.tool_fertilize_button);
        for (int[] p : new int[][] {{2, 2}, {7, 6}, {3, 2}, {3, 2}, {3, 2}}) {
            tap(p[0], p[1]);
            idle(1);
        }
        // Only some of the five taps spend favour, since the total ends at 18. The cell at (3, 2)
        // then reports itself fully complete.
        assertEquals(18, GameContext.instance().userInfo.favorAmount);
        assertEquals(1, cellAt(3, 2).percentCompleted(), 0);
    }

    @Test
    public void confirmIconFollowsTheSuggestedMode() {
        tap(2, 2);
        assertEquals("confirmModeHarvest.s8i", icon());
        tap(7, 6);
        assertEquals("confirmActionMarket.s8i", icon());
        tap(6, 6);
        assertEquals("confirmActionBuyAnimal.s8i", icon());
        click(R.id.tool_clear_button);
        tap(6, 6);
        assertEquals("confirmModePlow.s8i", icon());
    }
}
