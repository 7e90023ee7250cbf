package stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL (the GPU), for tests and runs on a host without one. It keeps the
 * clear colour and a frame buffer of the surface's size: glClearColor, glClear, glViewport and
 * glReadPixels work; every other call does nothing and returns a default.
 */
public final class GLStandIn {
	public static GL10 create(int width, int height) {
		int[] size = { width, height };
		int[][] frame = { new int[width * height] };
		float[] clear = new float[4];
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, m, a) -> {
			switch (m.getName()) {
			case "glClearColor":
				for (int i = 0; i < 4; i++)
					clear[i] = (Float) a[i];
				break;
			case "glClear":
				if (((Integer) a[0] & GL10.GL_COLOR_BUFFER_BIT) != 0)
					Arrays.fill(frame[0], rgba(clear));
				break;
			case "glViewport":
				size[0] = (Integer) a[2];
				size[1] = (Integer) a[3];
				frame[0] = new int[size[0] * size[1]];
				break;
			case "glReadPixels":
				// Rows from the bottom up, as GL reads them.
				int x = (Integer) a[0], y = (Integer) a[1], w = (Integer) a[2], h = (Integer) a[3];
				IntBuffer out = (IntBuffer) a[6];
				int start = out.position();
				for (int row = 0; row < h; row++)
					out.put(frame[0], (y + row) * size[0] + x, w);
				out.position(start);
				break;
			default:
				break;
			}
			Class<?> r = m.getReturnType();
			return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
		});
	}

	// The bytes R, G, B, A as one little-endian int, as GL_RGBA/GL_UNSIGNED_BYTE gives them.
	private static int rgba(float[] c) {
		int[] b = new int[4];
		for (int i = 0; i < 4; i++)
			b[i] = Math.round(Math.max(0, Math.min(1, c[i])) * 255);
		return b[3] << 24 | b[2] << 16 | b[1] << 8 | b[0];
	}
}
