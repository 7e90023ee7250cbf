package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Line;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view of one model in the scene. Billboards made for a star register with it and are drawn
 * by draw(); the other hooks do nothing here.
 */
public class DriveStar {
	protected DriveModel model;
	// Read by the GL thread while the game thread changes it.
	final List<BillboardPrimitive> primitives = new CopyOnWriteArrayList<BillboardPrimitive>();

	protected DriveStar(DriveModel model) {
		this.model = model;
		model.setAssociatedView(this);
	}

	public void dealloc() {
		// A newer star may already stand for the model.
		if (model.associatedView() == this)
			model.setAssociatedView(null);
	}

	public void refresh() {
	}

	public void draw() {
		for (BillboardPrimitive p : primitives)
			p.draw();
	}

	public void setupNextFrame(double seconds) {
	}

	public boolean hitTest(Line ray) {
		return false;
	}
}
