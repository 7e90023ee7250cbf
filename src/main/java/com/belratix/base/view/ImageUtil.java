package com.belratix.base.view;

import com.belratix.dolphin.AppBase;

public class ImageUtil {

	/**
	 * The drawable resource of that name, or 0 when there is none.
	 */
	public static int getResourceIdByName(String name) {
		AppBase app = AppBase.instance();
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}
}
