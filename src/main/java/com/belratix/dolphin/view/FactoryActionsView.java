/*
 * Inflates a dialog for a factory cell. It shows the secondary item's name, which the cell must
 * have, and either the time to maturity or a preparation notice. The close button dismisses the
 * dialog.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Cell;
import com.belratix.base.util.StringUtil;
import com.belratix.base.view.DialogView;

/**
 * Overlay for a factory's unfinished contract: its name and what it still needs.
 */
public class FactoryActionsView extends DialogView
{
	public FactoryActionsView(Context context, Cell cell) {
		super(context);
		// Attaching to this view lets the findViewById calls below find the labels.
		LayoutInflater.from(context).inflate(R.layout.factory_actions_view, this, true);
		((TextView) findViewById(R.id.name_label)).setText(cell.getSecondaryItem().name);
		((TextView) findViewById(R.id.time_label)).setText(cell.isPreprocessingCompleted()
				? StringUtil.shortTimeRemainingString(cell.secondsToMaturity()) : "Needs preparation");
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
