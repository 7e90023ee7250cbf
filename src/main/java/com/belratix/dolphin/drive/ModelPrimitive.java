/*
 * Holds an OBJ model with placement and texture settings; the setters only store values. The model
 * is read in the constructor, so a missing asset fails there. dealloc drops both the model and the
 * owner.
 */
package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

/** A model from an OBJ asset placed in the world: uniform scale, position, tiled texture. */
public class ModelPrimitive {
	public DriveStar owner;
	Model3D model = new Model3D();
	float scale = 1;
	float textureScale = 1;
	Vertex position = new Vertex(0, 0, 0);
	String textureFile;

	public ModelPrimitive(String objName) {
		model.loadWithFileName(objName);
	}

	public void setOwner(DriveStar owner) {
		this.owner = owner;
	}

	public void setTextureScale(float textureScale) {
		this.textureScale = textureScale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setPosition(Vertex position) {
		this.position = position;
	}

	public void setTextureFile(String textureFile) {
		this.textureFile = textureFile;
	}

	public void dealloc() {
		owner = null;
		model = null;
	}
}
