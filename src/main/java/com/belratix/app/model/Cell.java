package com.belratix.app.model;

import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

/**
 * One square of a board. For a factory the secondary item is the running contract; state counts
 * its preparation stages done, and production time runs from startTime once the pre stages are done.
 */
public class Cell extends DriveModel {
	// Stands in for "no contract" so getSecondaryItem() is never null.
	private static final Item NO_ITEM = new Item();

	public int itemId;
	public int secondaryItemId;
	public boolean phantom;
	public boolean queued;
	public int flags;
	public int state;
	public long startTime;
	public boolean watered;
	private Vertex point;

	public Cell(Vertex point, int itemId) {
		setPoint(point);
		this.itemId = itemId;
	}

	// From the server: {x, z, itemId, secondaryItemId, state, startTime, flags, watered}
	public Cell(StormHashMap data) {
		this(Vertex.make(data.getFloat("x"), 0, data.getFloat("z")), data.getInt("itemId"));
		secondaryItemId = data.getInt("secondaryItemId");
		state = data.getInt("state");
		startTime = data.getLong("startTime");
		flags = data.getInt("flags");
		watered = data.getBoolean("watered");
	}

	public Vertex getPoint() {
		return point;
	}

	public void setPoint(Vertex p) {
		point = p;
	}

	public Item getItem() {
		return Item.loadById(itemId);
	}

	public Item getSecondaryItem() {
		Item item = Item.loadById(secondaryItemId);
		return item != null ? item : NO_ITEM;
	}

	public int getState() {
		return state;
	}

	public boolean isWatered() {
		return watered;
	}

	public int getFertilizeCost() {
		return getItem().fertilizeCost;
	}

	public boolean isFactoryWithContract() {
		return getItem().isFactory() && getSecondaryItem().isContract();
	}

	public int numberOfPrePrepStages() {
		return getSecondaryItem().getPreprocessingStageCount();
	}

	public boolean isPreprocessingCompleted() {
		return state >= numberOfPrePrepStages();
	}

	// The last pre stage is queued on this cell and not done yet.
	public boolean lastPrePrepStage() {
		return isFactoryWithContract() && queued && state == numberOfPrePrepStages() - 1;
	}

	public boolean lastPostPrepStage() {
		return isFactoryWithContract() && state >= numberOfPrePrepStages() && state == getSecondaryItem().preparationStages.size() - 1;
	}

	public int secondsSinceStart() {
		return (int)(GameContext.instance().now() - startTime);
	}

	// The time that counts: the contract's for a factory, the item's own otherwise
	private int maturity() {
		return getItem().isFactory() ? getSecondaryItem().maturity : getItem().maturity;
	}

	public int secondsToMaturity() {
		return Math.max(0, maturity() - secondsSinceStart());
	}

	public float percentCompleted() {
		if (!getItem().isHarvestable() && !(isFactoryWithContract() && isPreprocessingCompleted())) {
			return 0;
		}
		int maturity = maturity();
		return maturity <= 0 ? 1 : Math.max(0, Math.min(1, (float)secondsSinceStart() / maturity));
	}

	public boolean readyToServe() {
		return isFactoryWithContract() && state >= getSecondaryItem().preparationStages.size() && percentCompleted() == 1;
	}

	public boolean isDead() {
		Item contract = getSecondaryItem();
		return isFactoryWithContract() && isPreprocessingCompleted() && secondsSinceStart() > contract.maturity + contract.expiration;
	}

	public boolean canHarvestContract() {
		return readyToServe() && !isDead();
	}

	public boolean canClearContract() {
		return isFactoryWithContract() && isDead();
	}

	public boolean canClean() {
		return canClearContract();
	}

	public boolean canShowMarket() {
		return itemId == 2 || (getItem().isFactory() && secondaryItemId == 0);
	}

	public boolean canShowActions() {
		return isFactoryWithContract() && (isDead() || (isPreprocessingCompleted() && percentCompleted() < 1));
	}

	public boolean isWaterable() {
		return getItem().canWater() && !isDead() && !phantom;
	}

	public boolean canWater() {
		return isWaterable() && !watered;
	}
}
