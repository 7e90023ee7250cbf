/*
 * Gives the game's item modify panel, whose instance() returns the one held by the current game
 * activity.
 */
package com.belratix.app.view;

import android.content.Context;

import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.view.ItemModifyViewBase;

public class ItemModifyView extends ItemModifyViewBase {

	public static ItemModifyView instance() {
		return CallCenter.getGameActivity().getItemModifyView();
	}
	
	public ItemModifyView(Context context) {
		super(context);
	}
}
