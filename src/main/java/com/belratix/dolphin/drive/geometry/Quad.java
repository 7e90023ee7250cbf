package com.belratix.dolphin.drive.geometry;

/** Four corners of a rectangle: bottom left/right, top left/right. */
public class Quad {
	public Vertex bl, br, tl, tr;
}
