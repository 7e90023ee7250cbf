/*
 * Draws a factory cell as up to three billboards: the main item image, a status marker and a water
 * marker. Each billboard is created lazily by its getter. refresh calls updateFrameState, then
 * updateStatus only when the item view has "usesReady", then updateWaterState and updateColor, and
 * finally the superclass. Sizes and textures come from the secondary item's view when one is set,
 * and from the drive-star data map for the status and water markers. billboardList reports the
 * billboards in fixed slots, and dealloc releases all three.
 */
package com.belratix.app.view;

import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.FarmBillboardPrimitive;
import com.belratix.dolphin.view.FarmDriveStar;

import java.util.List;

public class FactoryDriveStar extends FarmDriveStar {
	/**
	 * Chooses which status entry is shown. FactoryStateNone hides the status billboard.
	 */
	enum FactoryState {
		FactoryStateNone,
		FactoryStateReady,
		FactoryStateContractReady,
		FactoryStateContractExpired
	}


	protected FarmBillboardPrimitive billboard;
	protected FarmBillboardPrimitive waterBillboard;
	protected FarmBillboardPrimitive statusBillboard;
	protected boolean contractExpired = false;
	/**
	 * Frame index last chosen by updateFrameState. -1 means no frame was chosen, and haloTexture
	 * then treats it as 0.
	 */
	protected int showingFrameId = -1;
	protected int contractId = -1;
	/**
	 * Starts false. An unwatered cell therefore never creates the water billboard, and the first
	 * watered refresh creates and shows it.
	 */
	protected boolean showingWater;
	protected FactoryState state;

	public FactoryDriveStar(DriveModel model) {
		super(model);
	}

	/**
	 * Each billboard is set to null after release. The getters would then build fresh ones, and
	 * billboardList leaves those slots empty.
	 */
	public void dealloc() {
		if (billboard != null) {
			billboard.dealloc();
			billboard = null;
		}

		if (waterBillboard != null) {
			waterBillboard.dealloc();
			waterBillboard = null;
		}

		if (statusBillboard != null) {
			statusBillboard.dealloc();
			statusBillboard = null;
		}

		super.dealloc();
	}


	/**
	 * Offset and size are read from itemView only when the billboard is first built. A later
	 * change of secondary item alters its texture but not its placement.
	 */
	public FarmBillboardPrimitive billboard() {
		if (billboard == null) {
			billboard  = new FarmBillboardPrimitive(this);
			StormHashMap params = this.itemView();
			float offsetX = params.getFloat("offsetX");
			float offsetZ = params.getFloat("offsetZ");
			billboard.setOffset(Vertex.make(offsetX, 0, offsetZ));
			
			// Priority 1 for the main image, 2 for status and 3 for water.
			billboard.width = params.getFloat("width");
			billboard.height = params.getFloat("height");
			billboard.priority = 1;
			billboard.setLayer(100);
		}

		return billboard;
	}

	/**
	 * The offset is fixed when the billboard is created. Size and texture are read again on every
	 * call from the entry for the current state.
	 */
	public FarmBillboardPrimitive statusBillboard() {
		if (statusBillboard == null) {
			statusBillboard  = new FarmBillboardPrimitive(this);
			statusBillboard.setOffset(Vertex.make(this.itemView().getFloat("readyOffsetX"), 0, this.itemView().getFloat("readyOffsetZ")));

			statusBillboard.setLayer(100);
			statusBillboard.priority = 2;
		}

		// Both FactoryStateNone and FactoryStateReady use "factoryReady".
		String key = "factoryReady";

		if (this.state == FactoryState.FactoryStateContractReady) {
			key = "contractReady";
		} else if (this.state == FactoryState.FactoryStateContractExpired) {
			key = "contractExpired";
		}


		// If the entry is missing, the previous size and texture are kept.
		StormHashMap params = (StormHashMap)GameContext.instance().driveStarData.get(key);
		if (params != null) {
			statusBillboard.width = params.getFloat("width");
			statusBillboard.height = params.getFloat("height");
			statusBillboard.setTextureFile(params.getString("texture"));
		}
		return statusBillboard;
	}

	public FarmBillboardPrimitive waterBillboard() {
		if (waterBillboard == null) {
			waterBillboard  = new FarmBillboardPrimitive(this);
			// Read only once. If "watered" is missing, the billboard keeps whatever offset, size
			// and texture its constructor left.
			StormHashMap params = (StormHashMap)GameContext.instance().driveStarData.get("watered");
			if (params != null) {
				waterBillboard.setOffset(Vertex.make(params.getFloat("offsetX"), 0, params.getFloat("offsetZ")));

			 	waterBillboard.width = params.getFloat("width");
				waterBillboard.height = params.getFloat("height");
				waterBillboard.setTextureFile(params.getString("texture"));
			}
			waterBillboard.setLayer(100);
			waterBillboard.priority = 3;
		}
		return waterBillboard;
	}

	/**
	 * Sets the factory state. A non-contract secondary item gives Ready. A contract gives
	 * ContractReady if it can be harvested, else Expired if it can be cleared, else None.
	 */
	public void updateStatus() {
		FactoryState newState =  FactoryState.FactoryStateNone;
		Cell cell = this.cell();
		if (cell.getSecondaryItem().isContract()) {
			if (cell.canHarvestContract()) {
				newState = FactoryState.FactoryStateContractReady;
			} else if (cell.canClearContract()){
				newState = FactoryState.FactoryStateContractExpired;
			}
		} else {
			newState = FactoryState.FactoryStateReady;
		}

		// The state must be stored before statusBillboard() is called, because that getter picks
		// its texture from the state.
		this.state = newState;
		this.statusBillboard().setHidden(state == FactoryState.FactoryStateNone);
		
	}

	// Use the secondary item's view when one is set, otherwise the main item's
	public StormHashMap itemView() {
		Cell cell = this.cell();
		return cell.secondaryItemId > 0 ? cell.getSecondaryItem().itemView : cell.getItem().itemView;
	}

	/**
	 * Sets the main texture from the cell's progress and records what was shown for the next call
	 * and for haloTexture.
	 */
	public void updateFrameState() {
		Cell cell = this.cell();

		boolean contractHasExpired = cell.isDead();
		int frameId = -1;

		// A dead cell sets the withered texture only on the refresh where it first dies, and
		// frameId stays -1.
		if (contractHasExpired) {
			if (contractHasExpired != contractExpired) {
				// If we just died, then change the texture to be withered.
				billboard().setTextureFile(this.itemView().getString("witheredTexture"));
			}
		} else {

			// If there is no "textures" array, the texture is left unchanged and frameId stays -1.
			List textures = this.itemView().getArray("textures");

			if (textures != null) {
				// Index 0 is used with no secondary item or while it is still in progress, and
				// index 1 once it is complete. For example, percentCompleted 0.5 gives 0 and 1.0
				// gives 1.
				if (cell.secondaryItemId > 0) {
					if (cell.percentCompleted() < 1.0f) {
						// Second frame
						frameId = 0;
					} else {
						// Third frame
						frameId = 1;
					}
				} else {
					// First frame
					frameId = 0;
				}

				// A null entry at that index shows "empty" instead of a texture.
				if (textures.get(frameId) != null) {
					billboard().setTextureFile(textures.get(frameId).toString());
				} else {
					billboard().setTextureFile("empty");
				}
			}
		}
		
		// Stored after the texture choice, so the next call can detect the change from alive to
		// dead.
		contractExpired = contractHasExpired;
		showingFrameId = frameId;
	}

	public void updateWaterState() {
		boolean waterState = this.cell().isWatered();
		// The billboard is touched only when the watered state changes, which avoids creating it
		// for cells that stay dry.
		if (showingWater != waterState) {
			this.waterBillboard().setHidden(!waterState);
			showingWater = waterState;
		}
	}

	/**
	 * A clearable contract uses the withered halo. Otherwise the halo matches the frame shown by
	 * updateFrameState.
	 */
	public String haloTexture() {
		String haloTex;
		if (this.cell().canClearContract()) {
			haloTex = this.itemView().getString("witheredHaloTexture");
		} else {
			List halos = this.itemView().getArray("haloTextures");
			// The clamp is written back to showingFrameId, so a dead cell with no frame gets the
			// first halo.
			if (showingFrameId < 0) {
				showingFrameId = 0;
			}
			// Returns null when the item view has no "haloTextures" array.
			haloTex = halos == null ? null : (String)halos.get(showingFrameId);
		}
		return haloTex;
	}

	@Override
	public void refresh() {
		updateFrameState();
		// The status billboard is updated only for items whose view sets "usesReady". Otherwise it
		// is never created and its slot stays empty.
		if (this.itemView().getBoolean("usesReady")) {
			updateStatus();
		}
		updateWaterState();
		updateColor();
		super.refresh();
	}

	/**
	 * A queued cell is tinted light green at alpha 200 of 255. Any other cell is opaque white. A
	 * new Color is built each call.
	 */
	public void updateColor() {
		Color c = new Color(255, 255, 255, 255);

		if (this.cell().queued) {
			c = new Color(150, 255, 150, 200);
		}
		billboard().color = c;
	}

	/**
	 * The result always has three slots, in the order main, status and water. A slot is null when
	 * its billboard was never created, and the status and water slots are also null while hidden.
	 */
	public BillboardPrimitive[] billboardList() {
		BillboardPrimitive mainSlot = null;
		BillboardPrimitive statusSlot = null;
		BillboardPrimitive waterSlot = null;

		if (billboard != null) {
			mainSlot = billboard;
		}

		if (statusBillboard != null && !statusBillboard.isHidden()) {
			statusSlot = statusBillboard;
		}

		if (waterBillboard != null && !waterBillboard.isHidden()) {
			waterSlot = waterBillboard;
		}

		BillboardPrimitive[] list = { mainSlot, statusSlot, waterSlot };
		return list;
	}
}
