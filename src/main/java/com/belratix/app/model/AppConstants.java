package com.belratix.app.model;

import java.util.ArrayList;

/**
 * Game-wide numbers from the content asset.
 */
public class AppConstants {
	// Happiness over population at or above which a city is happy, or neutral
	public float happinessHappy;
	public float happinessNeutral;
	public int cashStoreCategory;
	public int cashStoreSubcategory;
	public int minimumLevelForItemMastery;
	public int masteryPointsForPlantingItem;
	public int masteryPointsForHarvestingItem;
	// Experience needed for each level, from level 1 up
	public ArrayList<Object> levelExperience;
	// Maps {level, count}: from that level on, count factories are allowed
	public ArrayList<Object> factoryLimits;
	public int karmaForWatering, experienceForWatering;
}
