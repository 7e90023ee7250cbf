package com.belratix.dolphin.drive.geometry;

public class Vertex {
	public float x;
	public float y;
	public float z;

	public Vertex(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vertex make(float x, float y, float z) {
		return new Vertex(x, y, z);
	}

	public Vertex add(Vertex v) {
		return new Vertex(x + v.x, y + v.y, z + v.z);
	}

	// In place: x and z land on multiples of 1/xDenominator and 1/zDenominator.
	public void snapToGrid(int xDenominator, int zDenominator) {
		x = Math.round(x * xDenominator) / (float) xDenominator;
		z = Math.round(z * zDenominator) / (float) zDenominator;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vertex))
			return false;
		Vertex v = (Vertex) o;
		return Math.abs(x - v.x) < 1e-3f && Math.abs(y - v.y) < 1e-3f && Math.abs(z - v.z) < 1e-3f;
	}

	// equals has a tolerance, so only a constant hash stays consistent with it.
	@Override
	public int hashCode() {
		return 0;
	}
}
