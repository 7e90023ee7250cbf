package com.belratix.dolphin.drive.images;

/** An RGBA colour, each channel 0-255. */
public class Color {
	public int r, g, b, a;

	public Color(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
