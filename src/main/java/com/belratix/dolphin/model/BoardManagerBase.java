/*
 * Shows a success dialog that names a finished quest over the app's current activity.
 */
package com.belratix.dolphin.model;

import com.belratix.app.R;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.view.MessageDialogView;

public class BoardManagerBase {
	public static void showQuestMasteryRankedUpDialogForQuest(Quest quest) {
		MessageDialogView.getView(AppBase.instance().currentActivity(), R.drawable.header_success, "Quest complete: " + quest.name, null, 0, null).show();
	}
}
