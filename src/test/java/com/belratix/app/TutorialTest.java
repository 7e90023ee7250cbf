package com.belratix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import com.belratix.app.activity.MarketActivity;
import com.belratix.dolphin.model.GameContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new device: the stand-in makes a new player, who starts the tutorial. */
public class TutorialTest extends GameTestBase {
    @Override
    protected void beforeGameStarts() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");
    }

    private String shown(int... ids) {
        String s = "";
        for (int id : ids)
            s += game.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        return s;
    }

    private static int step() {
        return GameContext.instance().userInfo.tutorialState;
    }

    /** Clears ground at (x, z) with the clear tool, then taps the new lot to open the market. */
    private void plowAndTapLot(int x, int z) {
        click(R.id.tool_clear_button);
        tap(x, z); tap(x, z); idle(1);
        assertEquals(1, step());
        tap(1, 1); tap(1, 1); idle(1); // clearing has ended with step 0
        assertNull(cellAt(1, 1));
        tap(x, z); tap(x, z);
    }

    /** main menu button, navigation, tools, exit-market button, population arrow, happiness arrow */
    private static final int[] CONTROLS = { R.id.main_menu_button, R.id.navigation_view, R.id.tool_menu,
            R.id.exit_market_mode_button, R.id.population_arrow, R.id.happiness_arrow };

    @Test
    public void newPlayerIsLedThroughTheTutorial() {
        assertEquals("001100", shown(CONTROLS));
        plowAndTapLot(6, 6);
        assertEquals(2, step());
        assertEquals("000110", shown(CONTROLS));
        assertEquals(13, game.findViewById(R.id.population_arrow).getAnimation().getRepeatCount());
        MarketActivity homes = market(0);
        item(homes, 0).findViewById(R.id.buy_button).performClick();
        tap(6, 6); idle(3);
        assertEquals(10, cellAt(6, 6).itemId);
        assertEquals(3, step());
        assertEquals("000001", shown(CONTROLS));
        tap(1, 1); tap(1, 1); idle(3); // placing has ended with step 2
        assertNull(cellAt(1, 1));
        long before = cash();
        tap(3, 3); tap(3, 3); idle(1);
        assertTrue(cash() > before);
        assertEquals(4, step());
        assertEquals("111100", shown(CONTROLS));
    }

    @Test
    public void stepIgnoresWhatItDoesNotAllow() {
        long before = cash();
        // Step 0 asks for clearing: no harvest, no market, no cash store, no profile.
        tap(3, 3); tap(3, 3); idle(1);
        tap(8, 8); tap(8, 8); idle(1);
        click(R.id.tool_market_button);
        click(R.id.cash_button);
        click(R.id.happiness_image_view);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(before, cash());
        assertEquals(0, step());
        // A level 1 player sees what needs level 2; the tutorial market has its label.
        plowAndTapLot(6, 6);
        MarketActivity shops = market(1);
        assertEquals("Level 2", text(item(shops, 1), R.id.buy_button));
        assertFalse(item(shops, 1).findViewById(R.id.buy_button).isEnabled());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.tutorial_view).getVisibility());
        // Done leaves market mode but keeps the tools hidden in this step.
        item(shops, 0).findViewById(R.id.buy_button).performClick();
        click(R.id.exit_market_mode_button);
        assertEquals(0, game.mode);
        assertEquals("00", shown(R.id.tool_menu, R.id.market_menu));
    }
}
