package com.belratix.base.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.belratix.dolphin.AppBase;

import java.io.InputStream;

public class ImageLoader {

	/**
	 * Decodes the image behind a content URI; null when it cannot be opened or decoded.
	 */
	public static BitmapDrawable createBitmapDrawableFromUri(Uri uri) {
		AppBase app = AppBase.instance();
		try {
			InputStream in = app.getContentResolver().openInputStream(uri);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return (bitmap == null) ? null : new BitmapDrawable(app.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
