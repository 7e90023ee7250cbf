/*
 * Drives the game with a gamepad's D-pad, centre and shoulder keys to check cursor movement,
 * placement and the shoulder actions. The first part takes the stored item into a phantom cell
 * attached to the Cursor singleton, moves it one cell and confirms. The second part shows that the
 * shoulders act only while the edit tool is on. Every step changes the shared Cursor, ConfirmModel
 * and GameController state, so each assertion depends on the steps before it.
 */
package com.belratix.app;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.Cell;
import com.belratix.app.view.ConfirmDriveStar;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.geometry.Vertex;

import org.junit.Test;

public class GamepadTest extends GameTestBase {
    @Test
    public void dPadMovesTheCursorAndTapsAndShouldersRotateAndStore() {
        // The cursor starts at the centre (4.5, 4.5); places the stored Flower Bed with the pad.
        click(R.id.tool_storage_button);
        click(R.id.storage_item_button);
        // From the starting (4.5, 4.5), one step right and one step down settle the phantom on (5,
        // 5), read back as Vertex (5, 0, 5) with y on the ground.
        press(KEYCODE_DPAD_RIGHT, 1);
        press(KEYCODE_DPAD_DOWN, 1);
        press(KEYCODE_DPAD_CENTER, 1);
        Cell phantom = Cursor.instance().getAttachedCell();
        assertEquals(Vertex.make(5, 0, 5), phantom.getPoint());
        press(KEYCODE_DPAD_RIGHT, 1);
        assertEquals(Vertex.make(6, 0, 5), phantom.getPoint());
        // The confirm view's billboard follows the phantom, so its x must equal the new column, 6.
        assertEquals(6, ((ConfirmDriveStar) ConfirmModel.instance().associatedView()).billboard.position.x, 0);
        press(KEYCODE_DPAD_CENTER, 1);
        // Confirming puts item 40 at (6, 5) and leaves (5, 5) empty, so the phantom moved rather
        // than left a copy.
        assertEquals(40, cellAt(6, 5).itemId);
        assertNull(cellAt(5, 5));

        // With the modify view hidden the shoulders leave the selected cottage alone.
        click(R.id.edit_done_button);
        tap(2, 2);
        assertSame(cellAt(2, 2), GameController.instance().selectedCell);
        press(KEYCODE_BUTTON_L1, 1);
        press(KEYCODE_BUTTON_R1, 1);
        assertEquals(10, cellAt(2, 2).itemId);

        click(R.id.tool_edit_button);
        // These presses walk the cursor onto the cottage at (3, 2), which the next assertion
        // checks.
        press(KEYCODE_DPAD_LEFT, 5);
        press(KEYCODE_DPAD_UP, 6);
        press(KEYCODE_DPAD_CENTER, 1);
        Cell cottage = cellAt(3, 2);
        assertSame(cottage, GameController.instance().selectedCell);
        press(KEYCODE_BUTTON_L1, 1);
        // In edit mode L1 turns the cottage's itemId from 10 into 11, and R1 then takes it off (3,
        // 2).
        assertEquals(11, cottage.itemId);
        press(KEYCODE_BUTTON_R1, 1);
        assertNull(cellAt(3, 2));
    }
}
