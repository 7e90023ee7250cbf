package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.model.GameContext;

/**
 * The label over a tapped cell: its name and status (refreshData and updatePosition live in
 * ItemDetailsView). On a neighbour's board only the item's name shows.
 */
public class ItemDetailsViewBase extends RelativeLayout
{
	protected Cell cell;
	protected boolean onlyDetails;
	protected TextView nameLabel;
	protected TextView visitorNameLabel;
	protected TextView percentLabel;

	protected ItemDetailsViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_details_view, this, true);
		nameLabel = (TextView) findViewById(R.id.name_label);
		visitorNameLabel = (TextView) findViewById(R.id.visitor_name_label);
		percentLabel = (TextView) findViewById(R.id.percent_label);
		setVisibility(GONE);
	}

	public void setCell(Cell cell) {
		this.cell = cell;
		onlyDetails = GameContext.instance().isCurrentBoardForeign();
	}

	// Not for phantoms; an empty lot (category 0) has nothing to tell.
	protected boolean detailsShouldShow() {
		return !cell.phantom && cell.getItem().category != 0;
	}

	// In dp, as item_details_view.xml.
	protected int getLayoutWidth() {
		return 120;
	}

	protected int getLayoutHeight() {
		return 40;
	}
}
