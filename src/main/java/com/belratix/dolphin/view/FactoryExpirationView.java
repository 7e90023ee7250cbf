/*
 * Shows a dialog with a factory cell's secondary item name and clear and close buttons. Either
 * button dismisses the dialog. The clear button first queues an action on SelectionHelper for the
 * cell's point and item id.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Cell;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;

/**
 * Overlay for a factory's withered contract; clearing it queues action 8 on the cell.
 */
public class FactoryExpirationView extends DialogView implements View.OnClickListener
{
	private final Cell cell;

	public FactoryExpirationView(Context context, Cell cell) {
		super(context);
		this.cell = cell;
		// Inflating with this view as the attached parent lets the findViewById calls below reach
		// the layout's label and buttons.
		LayoutInflater.from(context).inflate(R.layout.factory_expiration_view, this, true);
		((TextView) findViewById(R.id.name_label)).setText(cell.getSecondaryItem().name);
		findViewById(R.id.clear_button).setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);
	}

	/**
	 * Both buttons share this listener, so a click on any view other than clear_button only
	 * dismisses.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.clear_button)
			SelectionHelper.instance().addToQueueAction(8, cell.getPoint(), cell.itemId);
		dismiss();
	}
}
