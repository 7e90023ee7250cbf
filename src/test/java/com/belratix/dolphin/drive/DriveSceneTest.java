/*
 * Checks DriveScene's projection from a world vertex to native screen pixels and back to the
 * ground plane. It also checks Billboard3DPrimitive's linear blending of model frames, including
 * out-of-range frame indexes and frames whose vertex counts differ.
 */
package com.belratix.dolphin.drive;

import static org.junit.Assert.*;

import com.belratix.app.GameTestBase;
import com.belratix.dolphin.drive.geometry.*;

import org.junit.Test;

public class DriveSceneTest extends GameTestBase {
    @Test
    public void screenAndWorldConversions() {
        DriveScene scene = DriveEngine.currentScene; // the game's zoom: 50 pixels per unit
        CGPoint p = scene.screenCoordinatesForVertex(Vertex.make(5.5f, 2, 3.5f)); // the 10 x 10 board's centre is 4.5
        // Relative to the centre the vertex is (1, 2, -1). The screen x offset is (1 - (-1)) × cos
        // 30° × 50 = 86.6, and since dx + dz is 0, only the height of 2 moves y by 100.
        assertEquals(ScreenMetrics.nativeWidth / 2f + 86.6f, p.x, 1e-2);
        assertEquals(ScreenMetrics.nativeHeight / 2f - 100, p.y, 1e-2);
        // Dropping to y 0 needs dx + dz = -4 with dx - dz still 2, so dx = -1 and dz = -3, giving
        // (3.5, 0, 1.5).
        assertEquals(Vertex.make(3.5f, 0, 1.5f), scene.worldPointFromScreenPoint(p)); // the ground behind it
        Vertex off = Vertex.make(-3, 0, 12.25f);
        // A point off the board at ground level must come back exactly.
        assertEquals(off, scene.worldPointFromScreenPoint(scene.screenCoordinatesForVertex(off)));
    }

    @Test
    public void modelFramesBlend() {
        Billboard3DPrimitive b = new Billboard3DPrimitive(new DriveStar(new DriveModel()));
        b.addModelWithPath("windmill_0.obj");
        b.addModelWithPath("windmill_1.obj");
        // Corner 13, a blade's tip: (0.6, 1.45) in frame 0, (0.4596, 1.8889) in frame 1.
        InterleavedVertex v = b.createModelFromInterpolation(0, 1, 0.25f).vertices[13];
        // At 0.25, x = 0.6 + 0.25 × (0.4596 - 0.6) = 0.5649 and y = 1.45 + 0.25 × 0.4389 = 1.5597.
        assertEquals(0.5649f, v.x, 1e-4);
        assertEquals(1.5597f, v.y, 1e-4);
        assertEquals(0.4596f, b.createModelFromInterpolation(1, 2, 0.5f).vertices[13].x, 1e-4); // the last as is
        // With two frames loaded, indexes 2 and 3 both lie past the end, so no model results.
        assertNull(b.createModelFromInterpolation(2, 3, 0));
        b.addModelWithPath("ground.obj");
        assertNull(b.createModelFromInterpolation(1, 2, 0.5f)); // other vertex counts
    }
}
