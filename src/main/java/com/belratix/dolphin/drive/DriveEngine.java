/*
 * Static front end over the shared DriveScene held in currentScene. Selection and the per-frame
 * setupNextFrame and drawFrame calls are forwarded to that scene. The constructor resets OpenGL
 * state through GLWrapper.gl, so a GL context must already be bound when it runs.
 * takeScreenShotGivenOrientation reads the framebuffer back and converts it into an Android ARGB
 * bitmap.
 */
package com.belratix.dolphin.drive;

import android.graphics.Bitmap;
import android.util.Log;

import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Quad;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DriveEngine {

	/**
	 * Assigned DriveScene.instance() once at class load; every static method here reads it.
	 */
	public static DriveScene currentScene;

	static {
		currentScene = DriveScene.instance();
	}

	public DriveEngine() {
		setupInitialOpenGLState();
	}

	
	/**
	 * Copies one pixel from a row-major source into the destination, remapped by orientation.
	 * Value 2 mirrors the pixel horizontally, 1 flips it vertically, and 3 and any other value
	 * transpose it into a height-wide layout. Example: with width 4 and height 2, pixel (1,0)
	 * lands at index 2 for orientation 2, 5 for orientation 3, and 2 otherwise.
	 */
	static void orientedCopy(int[] srcBuffer, int[] destBuffer, int x, int y, int width, int height, int orientation) {
		int srcIndex = y*width+x;
		int destIndex;
		
		if(orientation == 2)
		{
			destIndex = y*width+width-1-x;
		}
		else if(orientation == 1)
		{
			destIndex = ((height-1)-y)*width+x;
		}
		else if(orientation == 3)
		{
			destIndex = (width-1-x)*height+height-1-y;
		}
		else
		{
			destIndex = x*height+y;
		}
		destBuffer[destIndex] = srcBuffer[srcIndex];
	}

	/**
	 * Blending starts disabled, but the standard alpha blend function is already set, so only
	 * enabling GL_BLEND is needed later. Vertex, texture-coordinate and color arrays are enabled,
	 * so draw calls read all three.
	 */
	public static void setupInitialOpenGLState()
	{
		GLWrapper.gl.glDisable(GL10.GL_BLEND);
		GLWrapper.gl.glDisable(GL10.GL_ALPHA_TEST);
	    GLWrapper.gl.glDisable(GL10.GL_LIGHTING);
	    GLWrapper.gl.glDisable(GL10.GL_FOG);

	    GLWrapper.gl.glEnable(GL10.GL_CULL_FACE);
	    GLWrapper.gl.glEnable(GL10.GL_DEPTH_TEST);
	    GLWrapper.gl.glDepthMask(true);
	    
	    GLWrapper.gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    GLWrapper.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    
	    GLWrapper.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    GLWrapper.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    GLWrapper.gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	    GLWrapper.gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
	
	/**
	 * Tries three sources in turn. First the scene's own hit test, then the cell attached to the
	 * cursor if the touched world point equals its point, then the board cell at that point. A
	 * board cell whose item is virtual is rejected, and null is returned when nothing matches.
	 */
	public static Cell selectAtScreenPoint(CGPoint screenPoint)
	{
		Cell cell = currentScene.selectAtScreenPoint(screenPoint);
		if (cell == null)
		{
			Vertex touchedPoint = currentScene.worldPointFromScreenPoint(screenPoint);

			// if we cannot find an item to tap, try to hit who is attached to the cursor
			// Remember the cursor gets attached to the selected thing, so the point is where it is
			Cell attachedCell = Cursor.instance().getAttachedCell();
			if (attachedCell != null && touchedPoint.equals(attachedCell.getPoint()))
			{
				cell = attachedCell;
			}
			else if (cell == null)
			{
				cell = Board.currentBoard().getCell(touchedPoint);
				if (cell != null)
				{
					// You cant select the virtuals
					Item item = cell.getItem();
					if ((item != null) && (item.isVirtual()))
						cell = null;
				}
			}
		}
		return cell;
	}

	// Reads the current frame buffer into a bitmap; the orientation argument is not used.
	public static Bitmap takeScreenShotGivenOrientation(int orientation)
	{
		Bitmap bitmap = null;
		float scale = 1.0f;
		int width = (int) (ScreenMetrics.nativeWidth * scale);
		int height = (int) (ScreenMetrics.nativeHeight * scale);
		int size = width * height;

		// A zero size, for example before the screen metrics are known, yields null.
		if(size == 0)
			return bitmap;
		
		int [] buffer = null;
		int [] rotatedBuffer = null;
		try
		{
			buffer = new int[size];
			rotatedBuffer = new int[size];
		}
		catch (OutOfMemoryError e)
		{
			Log.e("Storm8", "OutOfMemoryError in DriveEngine.takeScreenShotGivenOrientation while creating buffers for screenshot.");
			return bitmap;
		}
		
		
		// Reading RGBA bytes into ints gives 0xAABBGGRR on a little-endian device.
		GLWrapper.gl.glReadPixels(0, 0, width, height,
								GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(buffer));

		// swap the red and blue channels and flip the rows, since OpenGL's y axis points up
		int pix;
		int pb;
		int pg;
		int pr;
		int j = 0;

		for (int i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				pix = buffer[(i*width)+j];
				  // little endian
				pb = (pix >>16) & 0xff;
				pr = (pix << 16) & 0xff0000;
				pg = pix & 0xff00;
				pix = (pix & 0xff000000) | pr | pg | pb;
				// Row i of the GL image becomes row height-1-i; with height 480, row 0 goes to row
				// 479.
				rotatedBuffer[(((height - i) - 1) * width) + j] = pix;
			}
		}

		buffer = null;

		// only creating bitmap with perfect screen width and height
		bitmap = Bitmap.createBitmap(rotatedBuffer, width, height, Bitmap.Config.ARGB_8888);

		rotatedBuffer = null;
		System.gc();
		return bitmap;
	}

	public static void billboard(CGPoint size, Vertex scale, Quad q)
	{
		currentScene.billboard(size, scale, q);
	}

	/**
	 * Both per-frame calls are forwarded unchanged to currentScene.
	 */
	public static void setupNextFrame(double seconds)
	{
		currentScene.setupNextFrame(seconds);
	}

	public static void drawFrame(double seconds)
	{
		currentScene.drawFrame(seconds);
	}
}
