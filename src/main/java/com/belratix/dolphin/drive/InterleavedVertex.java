package com.belratix.dolphin.drive;

/** A model vertex: position and texture coordinate. */
public class InterleavedVertex {
	float x;
	float y;
	float z;
	float u;
	float v;
}
