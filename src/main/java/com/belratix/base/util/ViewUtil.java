/*
 * Adds views on top of whichever activity AppBase reports as current: full-screen overlays and one
 * shared progress spinner.
 */
package com.belratix.base.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belratix.dolphin.AppBase;

public class ViewUtil
{
	private static ProgressBar processing;

	// Puts the view over the current screen; the view removes itself when closed.
	public static void showOverlay(View view) {
		AppBase.instance().currentActivity().addContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void setProcessing(boolean on) {
		// At most one spinner exists at a time: turning it on again while shown, or off while
		// hidden, does nothing.
		if (on && processing == null) {
			Activity activity = AppBase.instance().currentActivity();
			processing = new ProgressBar(activity);
			activity.addContentView(processing, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		} else if (!on && processing != null) {
			((ViewGroup) processing.getParent()).removeView(processing);
			// Clearing the field lets the next setProcessing(true) build a fresh spinner on the
			// activity that is current then.
			processing = null;
		}
	}
}
