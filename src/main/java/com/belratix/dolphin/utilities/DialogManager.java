/*
 * A lazily made singleton that turns a server call result into a message dialog.
 */
package com.belratix.dolphin.utilities;

import android.content.Context;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.view.MessageDialogView;

public class DialogManager
{
	private static DialogManager instance;

	public static DialogManager instance() {
		if (instance == null)
			instance = new DialogManager();
		return instance;
	}

	// Shows the server's "dialog" {title, message} of a call result, if it carries one.
	public void showDialog(Context context, StormHashMap result) {
		StormHashMap dialog = (StormHashMap) result.get("dialog");
		if (dialog == null)
			return;
		// The header follows the result's success flag, not anything inside the dialog map.
		int header = result.getBoolean("success") ? R.drawable.header_success : R.drawable.header_failure;
		MessageDialogView.getView(context, header, dialog.getString("message"), dialog.getString("title"), 0, null).show();
	}
}
