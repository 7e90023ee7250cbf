/*
 * Exercises the market screens opened from the game: a category's rows with their badges and buy
 * buttons, and the cash store. Buying finishes the MarketActivity and puts the game into mode 6
 * with the bought item as current. The first test then pauses and resumes the controller before it
 * opens the next screen from the game. shown() reads a child view's visibility and serves both
 * tests.
 */
package com.belratix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.activity.MarketActivity;

import org.junit.Test;

public class MarketTest extends GameTestBase {
    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void marketSellsACategorysItemsAndCashOpensTheStore() {
        click(R.id.tool_market_button);
        // Category 0 is the homes: row 0 is the Cottage and row 1 the Mansion.
        MarketActivity homes = market(0);
        View cottage = item(homes, 0), mansion = item(homes, 1);
        assertEquals("Cottage 50 +10", text(cottage, R.id.name_label) + " " + text(cottage, R.id.cost_label) + " " + text(cottage, R.id.population_label));
        assertTrue(shown(cottage, R.id.population_label));
        assertFalse(shown(cottage, R.id.happiness_label));
        // The mansion costs more than the player's 1,500: its button says the price and chooses nothing.
        View buyMansion = mansion.findViewById(R.id.buy_button);
        assertFalse(buyMansion.isEnabled());
        assertEquals("100,000", text(mansion, R.id.buy_button));
        buyMansion.performClick();
        // The click on the disabled button did nothing, so the market stays open.
        assertFalse(homes.isFinishing());
        cottage.findViewById(R.id.buy_button).performClick();
        assertTrue(homes.isFinishing());
        assertEquals(6, game.mode);
        assertEquals(10, game.getCurrentItemId());
        assertEquals("Cottage", text(game.findViewById(R.id.market_menu), R.id.market_item_button));
        // The game goes through its lifecycle again after the market finished, before the cash
        // button is clicked.
        controller.pause().resume();

        click(R.id.cash_button);
        MarketActivity store = opened(game, MarketActivity.class);
        assertEquals("Bag of 1,000 Coins", text(item(store, 0), R.id.name_label));
        store.findViewById(R.id.close_button).performClick();
        assertTrue(store.isFinishing());
        // Closing the store finishes it and starts GameActivity as the next activity.
        assertEquals(GameActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgesFollowTheItemsKind() {
        click(R.id.tool_market_button);
        // Category 1 holds shops: a plain shop shows only a happiness badge, while the grouped
        // item in row 1 shows only its group size.
        MarketActivity shops = market(1);
        View shop = item(shops, 0), grouped = item(shops, 1);
        assertEquals("+6", text(shop, R.id.happiness_label));
        assertTrue(shown(shop, R.id.happiness_label) && !shown(shop, R.id.population_label));
        // A Market Hall is built in groups of 2: neither badge.
        assertEquals("x2", text(grouped, R.id.extra_info_label));
        assertFalse(shown(grouped, R.id.happiness_label) || shown(grouped, R.id.population_label));
    }
}
