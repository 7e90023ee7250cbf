/*
 * Passes drawable lookups by name through to ImageUtil.
 */
package com.belratix.dolphin.utilities;

import com.belratix.base.view.ImageUtil;

public class ImageUtilExtensions {

	public static int getResourceIdByName(String name) {
		return ImageUtil.getResourceIdByName(name);
	}
}
