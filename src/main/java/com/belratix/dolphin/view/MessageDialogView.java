package com.belratix.dolphin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belratix.dolphin.AppBase;

/**
 * A message with a header icon and an OK button.
 */
public class MessageDialogView
{
	private final AlertDialog dialog;

	private MessageDialogView(AlertDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * listener: a DialogInterface.OnClickListener for OK, or null. flags: no flag is defined yet.
	 */
	public static MessageDialogView getView(Context context, int headerRes, String message, String title, int flags, Object listener) {
		// A dialog needs a window: an application context gives way to the current screen.
		if (!(context instanceof Activity))
			context = AppBase.instance().currentActivity();
		return new MessageDialogView(new AlertDialog.Builder(context).setIcon(headerRes).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) listener).create());
	}

	public void show() {
		dialog.show();
	}
}
