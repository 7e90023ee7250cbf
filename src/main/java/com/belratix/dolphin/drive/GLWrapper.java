package com.belratix.dolphin.drive;

import javax.microedition.khronos.opengles.GL10;

public class GLWrapper {
	public static GL10 gl;
	// 0-255; every frame is cleared with it.
	static int[] clearColor = { 0, 0, 0 };

	public static void SetClearColor(int r, int g, int b) {
		clearColor = new int[] { r, g, b };
	}
}
