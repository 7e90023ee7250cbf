/*
 * Enables and handles the rotate and store buttons for whichever cell GameController holds as
 * selected, and hands the checks and the edits to BoardManager. Each click checks its can-method
 * again, so a disabled-looking or stale button does nothing when the check fails. Every action
 * ends with refresh(), so both buttons follow the new state.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;

/**
 * Edit mode's rotate and store buttons, acting on the selected cell.
 */
public class ItemModifyViewBase extends RelativeLayout implements View.OnClickListener
{
	private final View rotateButton;
	private final View storeButton;

	protected ItemModifyViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_modify_view, this, true);
		rotateButton = findViewById(R.id.rotate_button);
		storeButton = findViewById(R.id.store_button);
		rotateButton.setOnClickListener(this);
		storeButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == rotateButton && canRotateCell())
			rotateCell();
		else if (v == storeButton && canStoreCell())
			storeCell();
	}

	/**
	 * This is read on every call, so a selection made elsewhere shows up at the next refresh().
	 */
	private static Cell selectedCell() {
		return GameController.instance().selectedCell;
	}

	public void refresh() {
		rotateButton.setEnabled(canRotateCell());
		storeButton.setEnabled(canStoreCell());
	}

	public boolean canRotateCell() {
		return selectedCell() != null && BoardManager.instance().canRotateCell(selectedCell());
	}

	// The rotated cell gets a new, refreshed star from BoardManager.
	public void rotateCell() {
		BoardManager.instance().rotateCell(selectedCell());
		refresh();
	}

	public boolean canStoreCell() {
		return selectedCell() != null && BoardManager.instance().canStoreCell(selectedCell());
	}

	/**
	 * When the store succeeds, the selection is cleared and the details label is hidden with null.
	 * The refresh() that follows then disables both buttons, because both can-methods see no
	 * selected cell.
	 */
	public void storeCell() {
		if (BoardManager.instance().storeCell(selectedCell())) {
			GameController.instance().selectedCell = null;
			CallCenter.getGameActivity().showItemDetails(null);
		}
		refresh();
	}
}
