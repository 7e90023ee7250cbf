package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Quad;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;

import javax.microedition.khronos.opengles.GL10;

/**
 * A camera-facing rectangle of width x height world units standing on its position. Textures are
 * named, not loaded, so it draws as a rectangle of its colour; "empty" or no texture draws nothing.
 */
public class BillboardPrimitive {
	boolean hidden;
	Vertex scale = new Vertex(1, 1, 1);
	public Vertex position = new Vertex(0, 0, 0);
	public String textureFile;
	public float width = 1;
	public float height = 1;
	public Color color = new Color(255, 255, 255, 255);
	protected final DriveStar owner;

	public BillboardPrimitive(DriveStar owner) {
		this.owner = owner;
		owner.primitives.add(this);
	}

	public void dealloc() {
		owner.primitives.remove(this);
	}

	public void setPosition(Vertex position) {
		this.position = position;
	}

	public void setTextureFile(String textureFile) {
		this.textureFile = textureFile;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void draw() {
		if (hidden || textureFile == null || textureFile.equals("empty"))
			return;
		Quad q = new Quad();
		DriveEngine.billboard(new CGPoint(width, height), scale, q);
		float[] xyz = new float[12];
		Vertex[] corners = { q.bl, q.br, q.tl, q.tr };
		for (int i = 0; i < 4; i++) {
			xyz[i * 3] = position.x + corners[i].x;
			xyz[i * 3 + 1] = position.y + corners[i].y;
			xyz[i * 3 + 2] = position.z + corners[i].z;
		}
		DriveEngine.currentScene.drawArrays(GL10.GL_TRIANGLE_STRIP, xyz, color);
	}
}
