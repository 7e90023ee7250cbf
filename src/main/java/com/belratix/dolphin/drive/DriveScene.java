package com.belratix.dolphin.drive;

import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Line;
import com.belratix.dolphin.drive.geometry.Quad;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The world and its isometric, orthographic camera. The camera looks along (-1,-1,-1) at the
 * board's centre c; with ppu = zoom * 0.25 pixels per unit, a point lands on
 * sx = W/2 + (dx - dz) * ppu * 0.866, sy = H/2 + (dx + dz) * ppu * 0.5 - y * ppu.
 */
public class DriveScene {
	private static DriveScene instance;
	private static final float COS30 = 0.866f;

	public boolean drawBorder;
	private final DriveCamera camera = new DriveCamera();
	private final List<DriveStar> stars = new CopyOnWriteArrayList<DriveStar>();
	private final FloatBuffer vertexBuffer = floatBuffer(12), texcoordBuffer = floatBuffer(8),
			colorBuffer = floatBuffer(16);

	static DriveScene instance() {
		if (instance == null)
			instance = new DriveScene();
		return instance;
	}

	private static FloatBuffer floatBuffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public DriveCamera getCamera() {
		return camera;
	}

	public void addStar(DriveStar star) {
		stars.add(star);
	}

	public void removeStar(DriveStar star) {
		stars.remove(star);
	}

	public List<DriveStar> getStars() {
		return stars;
	}

	private int squares() {
		return Board.currentBoard() == null ? 1 : BoardManager.instance().allowedWidth() / 120;
	}

	// The camera looks at the centre of squares 0..n-1 on both axes (the origin before a board).
	private float centre() {
		return (squares() - 1) / 2f;
	}

	private float ppu() {
		return camera.getZoom() * 0.25f;
	}

	public CGPoint screenCoordinatesForVertex(Vertex v) {
		float c = centre(), ppu = ppu(), dx = v.x - c, dz = v.z - c;
		return new CGPoint(ScreenMetrics.nativeWidth / 2f + (dx - dz) * ppu * COS30,
				ScreenMetrics.nativeHeight / 2f + (dx + dz) * ppu * 0.5f - v.y * ppu);
	}

	// The inverse of screenCoordinatesForVertex on the ground (y = 0).
	public Vertex worldPointFromScreenPoint(CGPoint p) {
		float c = centre(), ppu = ppu();
		float diff = (p.x - ScreenMetrics.nativeWidth / 2f) / (ppu * COS30);
		float sum = (p.y - ScreenMetrics.nativeHeight / 2f) / (ppu * 0.5f);
		return new Vertex(c + (sum + diff) / 2, 0, c + (sum - diff) / 2);
	}

	// The first cell whose star's model lies under the point, along the camera's view.
	Cell selectAtScreenPoint(CGPoint screenPoint) {
		Vertex ground = worldPointFromScreenPoint(screenPoint);
		Line ray = new Line(ground.add(Vertex.make(50, 50, 50)), ground.add(Vertex.make(-50, -50, -50)));
		for (DriveStar star : stars) {
			if (star.model instanceof Cell && star.hitTest(ray))
				return (Cell) star.model;
		}
		return null;
	}

	/**
	 * Corners relative to the anchor of a rectangle size * scale standing on it and facing the
	 * camera: right runs along (1,0,-1)/sqrt(2), up along (-1,2,-1)/sqrt(6).
	 */
	void billboard(CGPoint size, Vertex scale, Quad q) {
		float r = size.x * scale.x / 2 * 0.7071f, h = size.y * scale.y;
		float ux = -h * 0.4082f, uy = h * 0.8165f;
		q.bl = new Vertex(-r, 0, r);
		q.br = new Vertex(r, 0, -r);
		q.tl = new Vertex(ux - r, uy, ux + r);
		q.tr = new Vertex(ux + r, uy, ux - r);
	}

	void setupNextFrame(double seconds) {
		camera.setupNextFrame(seconds);
		for (DriveStar star : stars)
			star.setupNextFrame(seconds);
	}

	void drawFrame(double seconds) {
		GL10 gl = GLWrapper.gl;
		int[] clear = GLWrapper.clearColor;
		gl.glClearColor(clear[0] / 255f, clear[1] / 255f, clear[2] / 255f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Pixels with y down; depth grows toward the viewer.
		int w = ScreenMetrics.nativeWidth, h = ScreenMetrics.nativeHeight;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, h, 0, -10000, 10000);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		float c = centre(), ppu = ppu(), a = ppu * COS30, b = ppu * 0.5f;
		gl.glLoadMatrixf(new float[] { a, b, ppu, 0, 0, -ppu, ppu, 0, -a, b, ppu, 0,
				w / 2f, h / 2f - 2 * b * c, -2 * ppu * c, 1 }, 0);

		if (drawBorder && Board.currentBoard() != null) {
			float n = squares() - 0.5f;
			drawArrays(GL10.GL_LINE_LOOP, new float[] { -0.5f, 0, -0.5f, n, 0, -0.5f, n, 0, n, -0.5f, 0, n },
					new Color(90, 70, 40, 255));
		}
		for (DriveStar star : stars)
			star.draw();
	}

	// Draws four vertices (x, y, z each) in one colour.
	void drawArrays(int mode, float[] xyz, Color color) {
		GL10 gl = GLWrapper.gl;
		vertexBuffer.put(xyz).position(0);
		texcoordBuffer.put(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }).position(0);
		for (int i = 0; i < 4; i++)
			colorBuffer.put(color.r / 255f).put(color.g / 255f).put(color.b / 255f).put(color.a / 255f);
		colorBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoordBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		if (color.a < 255)
			gl.glEnable(GL10.GL_BLEND);
		gl.glDrawArrays(mode, 0, 4);
		gl.glDisable(GL10.GL_BLEND);
	}
}
