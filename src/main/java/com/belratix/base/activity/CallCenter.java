/*
 * Keeps the game screen that registerGameActivity stores, a static store of values one screen
 * leaves for another, and builds intents that open a screen from its class's simple name. A caller
 * sets values with set, then opens the page, and the opened screen reads each value with get.
 */
package com.belratix.base.activity;

import android.content.Context;
import android.content.Intent;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.activity.ProductionActivity;
import com.belratix.dolphin.activity.CategoryActivity;
import com.belratix.dolphin.activity.MusicActivity;
import com.belratix.dolphin.activity.ProfileActivity;
import com.belratix.dolphin.activity.ScreenShotActivity;

import java.util.HashMap;

/**
 * Screens by page name, and values handed to a screen before it opens (read once with get).
 */
public class CallCenter
{
	private static GameActivity gameActivity;
	private static final HashMap<String, Object> values = new HashMap<String, Object>();
	private static final Class<?>[] pages = { GameActivity.class, MarketActivity.class, ProductionActivity.class,
			CategoryActivity.class, ProfileActivity.class, ScreenShotActivity.class, MusicActivity.class };

	public static void registerGameActivity(GameActivity activity) {
		gameActivity = activity;
	}

	public static GameActivity getGameActivity() {
		return gameActivity;
	}

	public static void set(String page, String key, Object value) {
		values.put(page + "/" + key, value);
	}

	public static Object get(String page, String key) {
		// Removing the entry makes a second get for the same page and key return null, and a key
		// never set also returns null.
		return values.remove(page + "/" + key);
	}

	public static Intent getActivityIntent(Context context, String page) {
		Intent intent = new Intent();
		// A page name matching no listed class leaves the intent without a component.
		for (Class<?> screen : pages)
			if (screen.getSimpleName().equals(page))
				intent.setClass(context, screen);
		// The game screen is never stacked twice: going back to it closes the screens above.
		if (page.equals("GameActivity"))
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
