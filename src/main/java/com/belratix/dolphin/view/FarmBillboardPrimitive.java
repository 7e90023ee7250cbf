package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;

/** A billboard of a FarmDriveStar, standing on its cell's point plus an offset. */
public class FarmBillboardPrimitive extends BillboardPrimitive {
	// Higher priorities draw in front of lower ones of the same cell.
	public int priority;
	int layer;
	private Vertex offset = new Vertex(0, 0, 0);

	public FarmBillboardPrimitive(DriveStar owner) {
		super(owner);
	}

	public void setOffset(Vertex offset) {
		this.offset = offset;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	@Override
	public void draw() {
		// A nudge along the view direction changes depth only, not the spot on screen.
		float nudge = priority * 0.01f;
		setPosition(((FarmDriveStar) owner).cell().getPoint().add(offset).add(Vertex.make(nudge, nudge, nudge)));
		super.draw();
	}
}
