package com.belratix.dolphin.drive;

/** Size of the drawing surface in pixels. */
public class ScreenMetrics {
	public static int nativeWidth;
	public static int nativeHeight;
}
