package com.belratix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.belratix.app.activity.ProductionActivity;
import com.belratix.app.model.Board;
import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.activity.*;
import com.belratix.dolphin.drive.*;
import com.belratix.dolphin.drive.geometry.*;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

import stubs.GLStandIn;

public class SceneTest extends GameTestBase {
    @Test
    public void detailsOverCellsAnAnimatedModelAndAPhotoOfTheCity() {
        int w = ScreenMetrics.nativeWidth, h = ScreenMetrics.nativeHeight;
        GL10 gpu = GLStandIn.create(w, h);
        game.renderer.onSurfaceCreated(gpu, null);
        game.renderer.onSurfaceChanged(gpu, w, h);
        assertEquals(10, ((LandDriveStar) Board.currentBoard().getLand().associatedView()).currentWidth); // 1200 / 120

        tap(3, 2);
        View details = game.getItemDetailsView();
        assertEquals("Cottage", text(R.id.name_label));
        CGPoint cell = DriveEngine.currentScene.screenCoordinatesForVertex(Vertex.make(3, 0, 2));
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) details.getLayoutParams();
        float dp = game.getResources().getDisplayMetrics().density;
        // The left margin plus 60 dp lands on the cell's x within one pixel, and the top margin
        // plus 40 dp is still above the cell.
        assertEquals(cell.x, at.leftMargin + 60 * dp, 1); // centred over the cell
        assertTrue(at.topMargin + 40 * dp < cell.y);
        tap(7, 6); // an idle factory
        // A first tap on an idle factory hides the details; the second tap opens production.
        assertEquals(View.GONE, details.getVisibility());
        tap(7, 6);
        // Buying production row 1 and then a pause, a resume and one second of game time set the
        // factory working.
        item(opened(game, ProductionActivity.class), 1).findViewById(R.id.buy_button).performClick();
        controller.pause().resume();
        idle(1);
        tap(7, 6); // now working: its product and time show
        assertEquals("Cookies", text(R.id.name_label));

        visit(1);
        tap(5, 4); // a neighbour's idle factory
        assertEquals("Bakery", text(R.id.visitor_name_label));
        assertEquals(View.VISIBLE, details.getVisibility());
        visit(0);
        String hits = "";
        // Ten taps with 0.05 s of game time after each, adding an H each time the tap lands on the
        // blade.
        for (int i = 0; i < 10; i++, idle(0.05)) {
            tap(5, 0.7f); // where a blade of the windmill at (6, 2) passes, 1.5 above the ground
            hits += details.getVisibility() == View.VISIBLE ? "H" : "";
        }
        assertEquals("H", hits); // two frames at 4 per second: once in half a second
        click(R.id.main_menu_button);
        click(R.id.menu_photo_button);
        assertNull(shadowOf(game).peekNextStartedActivity()); // taken as the next frame is drawn
        // Drawing this frame takes the photo and opens ScreenShotActivity with it.
        game.renderer.onDrawFrame(gpu);
        Bitmap photo = ((BitmapDrawable) ((ImageView) opened(game, ScreenShotActivity.class).findViewById(R.id.screenshot_view)).getDrawable()).getBitmap();
        // (w - 1, h - 1) is the last pixel, so the photo must be at full native size.
        assertEquals(Color.rgb(158, 188, 88), photo.getPixel(w - 1, h - 1)); // the land's clear colour
    }
}
