package com.belratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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
            assertEquals(cell.getItem().isFactory() ? FactoryDriveStar.class : FarmDriveStar.class, cell.associatedView().getClass());
        }
        assertEquals("1,500", ((TextView) game.findViewById(R.id.cash_button)).getText().toString());
        assertEquals("Level 3", ((TextView) game.findViewById(R.id.level_label)).getText().toString());
        assertEquals(String.valueOf(user.population), ((TextView) game.findViewById(R.id.population_button)).getText().toString());
        String icon = UserInfo.happinessIconForRatio((float) user.happiness / user.population);
        View happiness = game.findViewById(R.id.happiness_image_view);
        assertEquals(icon, game.getResources().getResourceEntryName(shadowOf(happiness.getBackground()).getCreatedFromResId()));

        game.hideToolMenu();
        assertTrue(game.findViewById(R.id.tool_menu).getPaddingLeft() > 0);
        click(R.id.tool_menu_button);
        assertEquals(0, game.findViewById(R.id.tool_menu).getPaddingLeft());

        assertEquals(MusicController.PlayState.Background, MusicController.instance().playState());
        assertTrue(soundPlayed("tools_slide"));
    }
}
