package com.belratix.dolphin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belratix.dolphin.AppBase;

public class S8Activity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Current from the start, so dialogs and overlays raised while it loads land here.
		AppBase.instance().setCurrentActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppBase.instance().setCurrentActivity(this);
	}

	// Screens override this to redraw their data.
	public void refresh() {
	}

	// Closes the screen, opening the named page first (none when null).
	protected void leave(String pageName) {
		if (pageName != null) {
			AppBase.jumpToPage(pageName, 0, 0, AppBase.menuSlideOutSound);
		}
		finish();
	}
}
