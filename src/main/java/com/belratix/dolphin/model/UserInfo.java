package com.belratix.dolphin.model;

import com.belratix.app.model.AppConstants;
import com.belratix.base.StormHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's state as the server sends it; BoardManager changes it as the player acts.
 */
public class UserInfo {
	public long cash;
	public long favorAmount;
	public long karmaAmount;
	public int displayExperience;
	public int population;
	public int happiness;
	// Index of the current tutorial step; at or past the last step the tutorial is over
	public int tutorialState;
	public String name;
	public ArrayList<Object> quests = new ArrayList<Object>();

	private static AppConstants constants() {
		return GameContext.instance().appConstants;
	}

	// The number of levelExperience thresholds reached
	public int getLevel() {
		int level = 0;
		for (Object threshold : constants().levelExperience) {
			if (((Number)threshold).intValue() <= displayExperience) {
				level++;
			}
		}
		return level;
	}

	public int maxFactories() {
		return factoriesAtLevel(getLevel());
	}

	// The first later level that allows more factories, or -1
	public int nextFactoryIncreaseLevel() {
		int current = getLevel(), max = factoriesAtLevel(current), next = -1;
		for (Object o : constants().factoryLimits) {
			StormHashMap limit = (StormHashMap)o;
			int level = limit.getInt("level");
			if (level > current && limit.getInt("count") > max && (next < 0 || level < next)) {
				next = level;
			}
		}
		return next;
	}

	private int factoriesAtLevel(int level) {
		int count = 0;
		for (Object o : constants().factoryLimits) {
			StormHashMap limit = (StormHashMap)o;
			if (limit.getInt("level") <= level) {
				count = Math.max(count, limit.getInt("count"));
			}
		}
		return count;
	}

	public List<Quest> currentQuests() {
		List<Quest> list = new ArrayList<Quest>();
		for (Object quest : quests) {
			if (!((Quest)quest).completed) {
				list.add((Quest)quest);
			}
		}
		return list;
	}

	// Those of before whose quest is completed in this user's quests
	public List<Quest> findCompletedQuestsIn(List<Quest> before) {
		List<Quest> list = new ArrayList<Quest>();
		for (Quest quest : before) {
			for (Object o : quests) {
				Quest now = (Quest)o;
				if (now.id == quest.id && now.completed) {
					list.add(quest);
				}
			}
		}
		return list;
	}

	// Drawable name for happiness over population
	public static String happinessIconForRatio(float ratio) {
		if (ratio >= constants().happinessHappy) {
			return "happiness_happy";
		}
		return ratio >= constants().happinessNeutral ? "happiness_neutral" : "happiness_unhappy";
	}
}
