/*
 * Checks the player's city right after the game starts. The land and every cell have a view in the
 * current scene: factories get a FactoryDriveStar and every other cell a FarmDriveStar. The HUD
 * shows cash, level, population and a happiness icon chosen from the happiness-to-population
 * ratio. The test also checks that the tool menu toggles and that music is in its Background
 * state.
 */
package com.belratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.view.FactoryDriveStar;
import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.controllers.MusicController;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.view.FarmDriveStar;

import org.junit.Test;

public class StartGameTest extends GameTestBase {
    @Test
    public void gameOpensThePlayersCity() {
        UserInfo user = GameContext.instance().userInfo;
        assertTrue(DriveEngine.currentScene.getStars().contains(Board.currentBoard().getLand().associatedView()));
        assertTrue(Board.currentBoard().getLand().associatedView() instanceof LandDriveStar);
        for (Cell cell : Board.currentBoard().getCells()) {
            assertTrue(DriveEngine.currentScene.getStars().contains(cell.associatedView()));
            // The classes must match exactly, so a subclass would fail this check.
            assertEquals(cell.getItem().isFactory() ? FactoryDriveStar.class : FarmDriveStar.class, cell.associatedView().getClass());
        }
        assertEquals("1,500", text(R.id.cash_button));
        assertEquals("Level 3", text(R.id.level_label));
        assertEquals(String.valueOf(user.population), text(R.id.population_button));
        // The float cast avoids integer division: 12 happiness over 20 population gives 0.6, not
        // 0. A population of 0 would give Infinity or NaN.
        String icon = UserInfo.happinessIconForRatio((float) user.happiness / user.population);
        View happiness = game.findViewById(R.id.happiness_image_view);
        // This icon is the view's background, not an ImageView drawable, so the resource id comes
        // from the shadow of the background.
        assertEquals(icon, game.getResources().getResourceEntryName(shadowOf(happiness.getBackground()).getCreatedFromResId()));

        View tools = game.findViewById(R.id.tool_menu);
        // Left padding marks the menu's state: each click on the toggle flips it between a
        // positive value and 0.
        assertTrue(tools.getPaddingLeft() > 0);
        click(R.id.tool_menu_button);
        assertEquals(0, tools.getPaddingLeft());
        click(R.id.tool_menu_button);
        assertTrue(tools.getPaddingLeft() > 0);

        assertEquals(MusicController.PlayState.Background, MusicController.instance().playState());
    }
}
