/*
 * Takes the factory cell at (7, 6) through a contract: opening the contract market with two taps,
 * buying, preparing in two stages, collecting, withering and clearing. It also checks the factory
 * limit in the market. openContracts() records the cell and follows the started
 * ProductionActivity. choose() buys an item, then pauses and resumes the game. overlay() returns
 * the newest child of the content view, where the factory overlays are added.
 */
package com.belratix.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belratix.app.activity.ProductionActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Cell;
import com.belratix.app.view.CityMarketItemView;
import com.belratix.app.view.FactoryDriveStar;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.FactoryActionsView;
import com.belratix.dolphin.view.FactoryExpirationView;

import org.junit.Test;

public class FactoryTest extends GameTestBase {
    private Cell factory;

    // Taps the idle factory twice: the contract market opens for it
    private Activity openContracts() {
        factory = cellAt(7, 6);
        tap(7, 6);
        tap(7, 6);
        return opened(game, ProductionActivity.class);
    }

    // Buys the market's i-th item; the market closes and the game comes back
    private void choose(Activity market, int i) {
        item(market, i).findViewById(R.id.buy_button).performClick();
        assertTrue(market.isFinishing());
        // Pausing and resuming the controller brings the game back from the market screen, and the
        // extra second of game loop runs before the assertions.
        controller.pause().resume();
        idle(1);
    }

    private View overlay() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The last child is taken as the newest overlay, so a later assertSame on it shows that a
        // tap added no overlay.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void chooseAContractPrepareItAndCollectIt() {
        Activity contracts = openContracts();
        ViewGroup items = contracts.findViewById(R.id.item_list);
        View second = items.getChildAt(1);
        assertEquals(2, items.getChildCount());
        assertTrue(second instanceof CityMarketItemView);
        // The second item's width is 150 dp converted to pixels by the display density. The list
        // padding plus that item's left margin comes to 0.
        assertEquals((int) (150 * game.getResources().getDisplayMetrics().density), second.getLayoutParams().width);
        assertEquals(0, items.getPaddingLeft() + ((LinearLayout.LayoutParams) second.getLayoutParams()).leftMargin);
        choose(contracts, 0);
        assertEquals(50, factory.secondaryItemId);
        // The first contract costs 20 of the starting 1500, which the label shows as "-20".
        assertEquals(1480, cash());
        assertEquals("-20", label());
        assertTrue(soundPlayed("sign_contract"));
        assertEquals(5, ConfirmModel.instance().getSuggestedMode());

        tap(1, 1); // elsewhere: the next tap on the factory suggests its last pre stage again
        tap(7, 6);
        tap(7, 6);
        idle(1);
        assertEquals(1, factory.state);
        assertEquals("+1", label());
        assertTrue(soundPlayed("stove_prepare_pre"));
        assertFalse(soundPlayed("stove_prepare_post"));
        assertEquals(0, ConfirmModel.instance().getSuggestedMode());

        idle(120);
        tap(7, 6);
        tap(7, 6);
        idle(1);
        assertEquals(2, factory.state);
        assertTrue(soundPlayed("stove_prepare_post"));
        assertEquals(3, ConfirmModel.instance().getSuggestedMode());
        tap(7, 6);
        // The payout arrives only after more than 1.2 seconds: 1480 + 60 = 1540 with 4 experience.
        // After that the secondary item and the selection are cleared.
        idle(1.2);
        assertEquals(1480, cash());
        idle(0.5);
        assertEquals(1540, cash());
        assertEquals("+60 +4", label());
        assertEquals(0, factory.secondaryItemId);
        assertNull(GameController.instance().selectedCell);
    }

    @Test
    public void contractWithersAndIsCleared() {
        Activity contracts = openContracts();
        FactoryDriveStar star = (FactoryDriveStar) factory.associatedView();
        assertEquals("bakery_idle.s8i", star.billboard().textureFile);
        assertEquals("status_ready.s8i", star.statusBillboard().textureFile);
        choose(contracts, 1);
        assertEquals("bakery_working.s8i", star.billboard().textureFile);
        assertTrue(star.statusBillboard().isHidden());
        tap(7, 6);
        tap(7, 6);
        assertTrue(overlay() instanceof FactoryActionsView);
        overlay().findViewById(R.id.close_button).performClick();
        tap(7, 6);

        // The contract shows as ready after 60 seconds of game time and as withered after another
        // 121.
        idle(60);
        assertEquals("bakery_done.s8i", star.billboard().textureFile);
        assertEquals("status_collect.s8i", star.statusBillboard().textureFile);
        View last = overlay();
        tap(7, 6); // confirms the actions once the contract is ready
        assertSame(last, overlay());

        idle(121);
        assertEquals("bakery_withered.s8i", star.billboard().textureFile);
        assertEquals("status_withered.s8i", star.statusBillboard().textureFile);
        assertEquals("bakery_withered_halo.s8i", star.haloTexture());
        tap(7, 6);
        tap(7, 6);
        assertTrue(overlay() instanceof FactoryExpirationView);
        overlay().findViewById(R.id.clear_button).performClick();
        // The clear click queues an action whose queued look shows at once as alpha 200. The
        // secondary item is gone only after one more second of game time.
        assertEquals(200, star.billboard().color.a);
        idle(1);
        assertEquals(0, factory.secondaryItemId);
        assertTrue(soundPlayed("delete_item"));
    }

    @Test
    public void factoryLimitInTheMarketAndWhenPlacingOneMore() {
        click(R.id.tool_market_button);
        Activity market = market(2);
        View limit = market.findViewById(R.id.limit_exceeded_overlay);
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertEquals("Reach level 5 to build another factory.", text(limit, R.id.limit_exceeded_label));
        GameContext.instance().userInfo.displayExperience = 200; // level 5: two factories
        tap(4, 6);
        tap(4, 6);
        choose(market(2), 0);
        assertTrue(game.marketTabVisible());
        tap(4, 6); // a factory does not replace the lot
        idle(3);
        assertEquals(2, cellAt(4, 6).itemId);
        tap(1, 1);
        tap(1, 1);
        idle(3);
        // The factory lands at (1, 1) instead. The game mode then reads 0, the market tab hides
        // and the factory limit message shows.
        assertEquals(30, cellAt(1, 1).itemId);
        assertEquals(0, game.mode);
        assertFalse(game.marketTabVisible());
        assertEquals(game.getString(R.string.factory_max_factories), text(R.id.info_label));
    }
}
