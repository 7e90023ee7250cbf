/*
 * Checks harvesting, which takes two taps on a cell: the first selects it and shows its state, and
 * the second acts. A growing home at (3, 2) shows its time left and suggests mode 0, so its second
 * tap pays nothing. A ready home at (2, 2) suggests mode 3 and pays 15 cash. The test ends by
 * placing a stored decoration and checking its label.
 */
package com.belratix.app;

import static org.junit.Assert.*;

import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Cell;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;

import org.junit.Test;

public class HarvestTest extends GameTestBase {
    @Test
    public void collectFromAReadyHomeNotFromAGrowingOne() {
        tap(3, 2);
        assertEquals(StringUtil.shortTimeRemainingString(cellAt(3, 2).secondsToMaturity()), text(R.id.percent_label));
        assertEquals(0, ConfirmModel.instance().getSuggestedMode());
        tap(3, 2);
        idle(1);
        assertEquals(1500, cash());

        Cell home = cellAt(2, 2);
        tap(2, 2);
        assertEquals("Ready to Harvest", text(R.id.percent_label));
        assertEquals(3, ConfirmModel.instance().getSuggestedMode());
        tap(2, 2);
        // Payment lands between half a second and one second after the tap: cash is still 1500 at
        // 0.5 s and 1515 at 1 s.
        idle(0.5);
        assertEquals(1500, cash());
        idle(0.5);
        assertEquals(1515, cash());
        assertEquals("+15 +2", label());
        assertTrue(soundPlayed("cash"));
        assertNull(GameController.instance().selectedCell);
        // The harvest restarts growth, so the home is again more than 55 seconds from maturity.
        assertTrue(home.secondsToMaturity() > 55);

        // A decoration (placed from storage) shows its category
        click(R.id.tool_storage_button);
        click(R.id.storage_item_button);
        tap(1, 1);
        tap(1, 1);
        click(R.id.edit_done_button);
        tap(1, 1);
        assertEquals("Decoration", text(R.id.percent_label));
    }
}
