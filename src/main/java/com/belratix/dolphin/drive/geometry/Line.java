package com.belratix.dolphin.drive.geometry;

/** A segment from start to end (a pick ray in hit tests). */
public class Line {
	public Vertex start, end;

	public Line(Vertex start, Vertex end) {
		this.start = start;
		this.end = end;
	}
}
