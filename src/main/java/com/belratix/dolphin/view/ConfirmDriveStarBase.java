/*
 * Shows one billboard, hidden at first, for a ConfirmModel. refresh picks its texture from the
 * suggested mode and raises it above the attached cell. With the base textureForMode the icon
 * stays hidden.
 */
package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;

/** The confirm icon over the cell that the current suggestion is attached to. */
public class ConfirmDriveStarBase extends DriveStar {
	public final BillboardPrimitive billboard;

	protected ConfirmDriveStarBase(DriveModel model) {
		super(model);
		// The billboard registers itself with this star, so draw() renders it.
		billboard = new BillboardPrimitive(this);
		billboard.setHidden(true);
	}

	// The icon of a suggested mode; "empty" shows none.
	protected String textureForMode(int mode) {
		return "empty";
	}

	protected int getAttachedCategory() {
		Cell cell = ((ConfirmModel) model).getAttachedCell();
		return cell != null && cell.getItem() != null ? cell.getItem().category : 0;
	}

	@Override
	public void refresh() {
		ConfirmModel confirm = (ConfirmModel) model;
		Cell cell = confirm.getAttachedCell();
		billboard.setTextureFile(textureForMode(confirm.getSuggestedMode()));
		// textureForMode must not return null, or this equals call throws.
		billboard.setHidden(cell == null || billboard.textureFile.equals("empty"));
		// The icon is lifted by the item's offset detail, or by 1 unit when the cell has no item.
		if (cell != null)
			billboard.setPosition(cell.getPoint().add(Vertex.make(0, cell.getItem() != null ? cell.getItem().getOffsetDetail() : 1, 0)));
	}
}
