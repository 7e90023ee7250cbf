package com.belratix.app.model;

import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A catalogue entry of the game content (assets/content.json), kept in a static registry by id.
 * Categories: 0 lot, 1 home, 2 shop, 3 factory, 4 decoration, 5 contract, 6 cash store.
 */
public class Item {
	private static final LinkedHashMap<Integer, Item> items = new LinkedHashMap<Integer, Item>();

	public int id;
	public String name;
	public int category;
	public int flags;
	public int cost;
	public int population;
	public int happiness;
	public int minGroupSize;
	// Seconds to mature (homes, shops) or to produce (contracts)
	public int maturity;
	public StormHashMap itemView;
	// Each {"pre": bool, "experience": int}
	public ArrayList<StormHashMap> preparationStages = new ArrayList<StormHashMap>();
	public int requiredLevel, experience, income, sellValue, fertilizeCost, rotatedItemId, unrotatedItemId;
	// Seconds a finished contract waits before it withers
	public int expiration;
	public int xDenominator = 1, zDenominator = 1;

	public static Item loadById(int id) {
		return items.get(id);
	}

	public static void register(Item item) {
		items.put(item.id, item);
	}

	// In content order; rotated variants are left out, as the market sells the unrotated item.
	public static List<Item> itemsInCategory(int category) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items.values()) {
			if (item.category == category && item.unrotatedItemId <= 0) {
				list.add(item);
			}
		}
		return list;
	}

	public boolean isFactory() {
		return category == 3;
	}

	public boolean isContract() {
		return category == 5;
	}

	public boolean isHarvestable() {
		return category == 1 || category == 2;
	}

	public boolean isVirtual() {
		return (flags & 0x1) != 0;
	}

	public boolean isWallDecoration() {
		return (flags & 0x2) != 0;
	}

	public boolean showsConstruction() {
		return (flags & 0x4) != 0;
	}

	public boolean canWater() {
		return (flags & 0x8) != 0;
	}

	public boolean hasItemMastery() {
		return (flags & 0x10) != 0;
	}

	public int getXWorldPointDenominator() {
		return xDenominator;
	}

	public int getZWorldPointDenominator() {
		return zDenominator;
	}

	public int getPreprocessingStageCount() {
		int count = 0;
		for (StormHashMap stage : preparationStages) {
			if (stage.getBoolean("pre")) {
				count++;
			}
		}
		return count;
	}

	public int getUnrotatedItemId() {
		return unrotatedItemId > 0 ? unrotatedItemId : id;
	}

	public float getOffsetDetail() {
		return itemView.containsKey("detailOffset") ? itemView.getFloat("detailOffset") : 1;
	}

	public Vertex getOffset() {
		return Vertex.make(itemView.getFloat("offsetX"), 0, itemView.getFloat("offsetZ"));
	}
}
