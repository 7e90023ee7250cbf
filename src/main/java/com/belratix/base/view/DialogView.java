package com.belratix.base.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belratix.base.util.ViewUtil;

/**
 * A dialog shown as an overlay of the current screen.
 */
public class DialogView extends RelativeLayout {

	protected DialogView(Context context) {
		super(context);
	}

	public void show() {
		ViewUtil.showOverlay(this);
		refresh();
	}

	/**
	 * Runs after the dialog is shown; the base has nothing to update.
	 */
	protected void refresh() {
	}

	public void dismiss() {
		// A second dismiss (e.g. closed while a request was pending) finds no parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
