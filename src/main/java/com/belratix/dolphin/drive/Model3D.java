/*
 * Parses an OBJ asset into a flat array of triangle corners and tests a segment against those
 * triangles. loadWithFileName replaces vertices and vertexCount, which intersectedLine then reads
 * in groups of three. A model built without a file has no triangles, so every hit test on it
 * returns false.
 */
package com.belratix.dolphin.drive;

import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.drive.geometry.Line;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** A triangle list (three vertices per triangle), loaded from an OBJ asset. */
public class Model3D {
	int vertexCount;
	InterleavedVertex[] vertices;

	Model3D() {
		this(0);
	}

	Model3D(int vertexCount) {
		this.vertexCount = vertexCount;
		vertices = new InterleavedVertex[vertexCount];
	}

	// Reads "v", "vt" and "f" lines (v, v/vt, v/vt/vn or v//vn); faces are fanned into triangles.
	void loadWithFileName(String fileName) {
		List<float[]> positions = new ArrayList<float[]>(), uvs = new ArrayList<float[]>();
		List<InterleavedVertex> triangles = new ArrayList<InterleavedVertex>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(AppBase.instance().getAssets().open(fileName)))) {
			for (String line; (line = in.readLine()) != null;) {
				// The trim stops leading spaces from giving an empty first token; a blank line
				// becomes [""] and matches no keyword.
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v") || t[0].equals("vt")) {
					// Every number after the keyword is kept, but corner reads only the first
					// three of a position and the first two of a texture coordinate.
					float[] f = new float[t.length - 1];
					for (int i = 0; i < f.length; i++)
						f[i] = Float.parseFloat(t[i + 1]);
					(t[0].equals("v") ? positions : uvs).add(f);
				} else if (t[0].equals("f")) {
					// Fans from the first corner: "f 1 2 3 4" gives (1,2,3) and (1,3,4). A face
					// with fewer than three corners adds nothing.
					for (int i = 2; i + 1 < t.length; i++) {
						triangles.add(corner(t[1], positions, uvs));
						triangles.add(corner(t[i], positions, uvs));
						triangles.add(corner(t[i + 1], positions, uvs));
					}
				}
			}
		} catch (IOException e) {
			// An unreadable asset fails the load, and so the ModelPrimitive constructor that calls
			// it.
			throw new IllegalStateException("Cannot read model " + fileName, e);
		}
		vertexCount = triangles.size();
		vertices = triangles.toArray(new InterleavedVertex[vertexCount]);
	}

	private static InterleavedVertex corner(String ref, List<float[]> positions, List<float[]> uvs) {
		String[] idx = ref.split("/");
		// OBJ indices count from 1, so "3" is the third "v" line read so far.
		float[] p = positions.get(Integer.parseInt(idx[0]) - 1);
		InterleavedVertex v = new InterleavedVertex();
		v.x = p[0];
		v.y = p[1];
		v.z = p[2];
		// In "v//vn" the middle part is empty, so u and v stay 0.
		if (idx.length > 1 && !idx[1].isEmpty()) {
			float[] uv = uvs.get(Integer.parseInt(idx[1]) - 1);
			v.u = uv[0];
			v.v = uv[1];
		}
		return v;
	}

	// Whether the segment crosses a triangle of the model placed at position (Moller-Trumbore).
	boolean intersectedLine(Line line, Vertex position) {
		// The segment's start is moved into the model's frame instead of moving each triangle; no
		// scale or rotation is applied.
		float ox = line.start.x - position.x, oy = line.start.y - position.y, oz = line.start.z - position.z;
		float dx = line.end.x - line.start.x, dy = line.end.y - line.start.y, dz = line.end.z - line.start.z;
		for (int i = 0; i + 2 < vertexCount; i += 3) {
			InterleavedVertex a = vertices[i], b = vertices[i + 1], c = vertices[i + 2];
			float e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
			float e2x = c.x - a.x, e2y = c.y - a.y, e2z = c.z - a.z;
			float px = dy * e2z - dz * e2y, py = dz * e2x - dx * e2z, pz = dx * e2y - dy * e2x;
			float det = e1x * px + e1y * py + e1z * pz;
			// A segment parallel to the triangle's plane cannot cross it.
			if (Math.abs(det) < 1e-9f)
				continue;
			float tx = ox - a.x, ty = oy - a.y, tz = oz - a.z;
			float u = (tx * px + ty * py + tz * pz) / det;
			if (u < 0 || u > 1)
				continue;
			float qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
			float v = (dx * qx + dy * qy + dz * qz) / det;
			if (v < 0 || u + v > 1)
				continue;
			float t = (e2x * qx + e2y * qy + e2z * qz) / det;
			// t is the fraction of the way from start to end, so only crossings between the two
			// endpoints count.
			if (t >= 0 && t <= 1)
				return true;
		}
		return false;
	}
}
