/*
 * Starts the server before building the activity, so "storm.server" is already set. It then polls
 * up to 200 times, each time sleeping 20 ms and advancing the main looper by 50 ms, until
 * AppBase.hasLoaded, and prints the visible non-empty texts and the scene's cells.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.MusicController;
import com.belratix.dolphin.drive.DriveEngine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start run (README): GameActivity under Robolectric, its host here, against the game-server
 * stand-in; the device's media gives every sound a length. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (int i = 0; i < 200 && !AppBase.hasLoaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("Screen of " + game.getClass().getSimpleName() + ":");
        print(game.getWindow().getDecorView(), "  ");
        View happiness = game.findViewById(R.id.happiness_image_view);
        System.out.println("  happiness icon: " + game.getResources().getResourceEntryName(shadowOf(happiness.getBackground()).getCreatedFromResId()));
        System.out.println("  music: " + MusicController.instance().playState());
        System.out.println("Scene:");
        System.out.println("  " + DriveEngine.currentScene.getStars().size() + " stars, land: "
                + Board.currentBoard().getLand().associatedView().getClass().getSimpleName());
        for (Cell cell : Board.currentBoard().getCells())
            System.out.println("  " + cell.associatedView().getClass().getSimpleName() + ": " + cell.getItem().name + " at "
                    + (int) cell.getPoint().x + "," + (int) cell.getPoint().z + ", " + (int) (cell.percentCompleted() * 100) + "%");
        server.stop();
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(indent + v.getResources().getResourceEntryName(v.getId()) + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
    }
}
