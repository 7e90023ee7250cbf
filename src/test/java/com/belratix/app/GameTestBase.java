package com.belratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.CategoryActivity;
import com.belratix.dolphin.activity.ProfileActivity;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.GameServer;

/** Starts the server stand-in and GameActivity as the app does, and plays the city like a player. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected GameServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        // The device's media: every sound source has a length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        beforeGameStarts();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitUntil(() -> AppBase.hasLoaded);
    }

    /** The device's part before the game starts (e.g. another ANDROID_ID). */
    protected void beforeGameStarts() {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the game loop (and game time) for the given seconds. */
    protected static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Lets the network stand-in answer: idles until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle(0.05);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A player's tap on the city at the ground point (x, z). */
    protected void tap(float x, float z) {
        CGPoint p = DriveEngine.currentScene.screenCoordinatesForVertex(Vertex.make(x, 0, z));
        View view = game.findViewById(R.id.game_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    protected void click(int id) {
        assertTrue(game.findViewById(id).performClick());
    }

    protected void press(int code, int times) {
        for (int i = 0; i < times; i++) {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    /** The text of the view with the id within v ("-": none). */
    protected static String text(View v, int id) {
        View label = v.findViewById(id);
        return label == null ? "-" : ((TextView) label).getText().toString();
    }

    protected String text(int id) {
        return text(game.getWindow().getDecorView(), id);
    }

    /** The animated label's lines, e.g. "+15 +2". */
    protected String label() {
        ViewGroup label = game.findViewById(R.id.animated_label);
        String s = "";
        for (int i = 0; i < label.getChildCount(); i++)
            s += " " + ((TextView) label.getChildAt(i)).getText();
        return s.trim();
    }

    /** Follows the screen that from opened last, which must be of the given class. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Chooses the category in the category list that the game opened: its market. */
    protected MarketActivity market(int category) {
        CategoryActivity categories = opened(game, CategoryActivity.class);
        ((ViewGroup) categories.findViewById(R.id.category_list)).getChildAt(category).performClick();
        return opened(categories, MarketActivity.class);
    }

    protected static View item(Activity market, int index) {
        return ((ViewGroup) market.findViewById(R.id.item_list)).getChildAt(index);
    }

    /** Visits the neighbour in the row of the main menu's neighbours list; the game pauses under the list. */
    protected ViewGroup visit(int row) {
        click(R.id.main_menu_button);
        click(R.id.menu_neighbors_button);
        controller.pause();
        ProfileActivity profile = opened(game, ProfileActivity.class);
        ViewGroup rows = profile.findViewById(R.id.section_container);
        waitUntil(() -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(row).performClick());
        waitUntil(profile::isFinishing);
        controller.resume();
        return rows;
    }

    protected static Cell cellAt(int x, int z) {
        return Board.currentBoard().getCell(Vertex.make(x, 0, z));
    }

    protected static long cash() {
        return GameContext.instance().userInfo.cash;
    }

    protected static boolean soundPlayed(String name) {
        AppBase app = AppBase.instance();
        return shadowOf(app.soundPool).wasResourcePlayed(app.getResources().getIdentifier(name, "raw", app.getPackageName()));
    }
}
