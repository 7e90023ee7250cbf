package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.Billboard3DPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Line;
import com.belratix.dolphin.drive.images.Color;

import java.util.List;

/**
 * The star of a cell: a billboard with the item's texture, or the item's model frames ("models"
 * in its view) played at "fps" (default 10). FactoryDriveStar overrides the two update hooks.
 */
public class FarmDriveStar extends DriveStar {
	private FarmBillboardPrimitive billboard;
	private Billboard3DPrimitive model3D;
	private int frameCount;
	private float fps;

	public FarmDriveStar(DriveModel model) {
		super(model);
	}

	protected Cell cell() {
		return (Cell) model;
	}

	@Override
	public void refresh() {
		updateFrameState();
		updateColor();
	}

	// Builds the primitive once: a cell whose item changes gets a new star.
	protected void updateFrameState() {
		Cell cell = cell();
		if (billboard == null && model3D == null) {
			Item item = cell.getItem();
			StormHashMap view = item.itemView;
			List<Object> models = view.getArray("models");
			if (models != null && !models.isEmpty()) {
				model3D = new Billboard3DPrimitive(this);
				for (Object name : models)
					model3D.addModelWithPath(name.toString());
				frameCount = models.size();
				fps = number(view, "fps", 10);
			} else {
				billboard = new FarmBillboardPrimitive(this);
				billboard.setOffset(item.getOffset());
				billboard.width = number(view, "width", 1);
				billboard.height = number(view, "height", 1);
				List<Object> textures = view.getArray("textures");
				billboard.setTextureFile(textures != null && !textures.isEmpty() ? textures.get(0).toString()
						: view.containsKey("texture") ? view.getString("texture") : "empty");
			}
		}
		if (model3D != null)
			model3D.setPosition(cell.getPoint());
	}

	private static float number(StormHashMap view, String key, float fallback) {
		return view.containsKey(key) ? view.getFloat(key) : fallback;
	}

	// Queued cells are tinted green and partly transparent.
	protected void updateColor() {
		if (billboard != null)
			billboard.color = cell().queued ? new Color(150, 255, 150, 200) : new Color(255, 255, 255, 255);
	}

	@Override
	public void setupNextFrame(double seconds) {
		// Time changes a cell's look too (a contract gets ready or withers).
		refresh();
		if (model3D != null)
			model3D.frame = (float) ((model3D.frame + seconds * fps) % frameCount);
	}

	@Override
	public boolean hitTest(Line ray) {
		return model3D != null && model3D.intersectsWithRay(ray, cell().getPoint());
	}

	@Override
	public void dealloc() {
		if (billboard != null)
			billboard.dealloc();
		if (model3D != null)
			model3D.dealloc();
		super.dealloc();
	}
}
