/*
 * The application object stores itself as the static instance in onCreate, so static helpers reach
 * resources, preferences, sounds and the current activity through instance(). Screens report
 * themselves with setCurrentActivity, and jumpToPage uses that activity to open the next page with
 * an animation and a sound.
 */
package com.belratix.dolphin;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belratix.app.AppConfig;
import com.belratix.base.activity.CallCenter;

import java.util.HashMap;

public class AppBase extends Application
{
	public static String menuSlideInSound = "menu_slide_in";
	public static String menuSlideOutSound = "menu_slide_out";
	public static String toolsSlideSound = "tools_slide";
	public static boolean hasLoaded;

	private static AppBase instance;

	public SoundPool soundPool;
	// Sound name -> SoundPool id (0 = no raw resource of that name).
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private Activity currentActivity;

	public static AppBase instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.init();
		// Up to four sounds can play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	// Plays the raw resource named `name`; unknown names are ignored.
	public void playSound(String name) {
		Integer id = soundIds.get(name);
		if (id == null) {
			int resId = getResources().getIdentifier(name, "raw", getPackageName());
			// The id is cached even when it is 0, so a missing name is looked up only once. A
			// sound still loading may stay silent on its first call.
			id = resId == 0 ? 0 : soundPool.load(this, resId, 1);
			soundIds.put(name, id);
		}
		if (id != 0)
			soundPool.play(id, 1, 1, 1, 0, 1);
	}

	public SharedPreferences getPreferences() {
		return getSharedPreferences("game", MODE_PRIVATE);
	}

	public Activity currentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void jumpToPage(String pageName, int enterAnim, int exitAnim, String sound) {
		Activity current = instance.currentActivity;
		// Needs an activity to have been set first; the page name is resolved through CallCenter.
		current.startActivity(CallCenter.getActivityIntent(current, pageName));
		current.overridePendingTransition(enterAnim, exitAnim);
		instance.playSound(sound);
	}

	// This build is the city game.
	public static boolean NIGHTCLUB_STORY() {
		return false;
	}

	public static boolean CRIME_STORY() {
		return false;
	}
}
