package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;

/**
 * A neighbour request's row. The constructor inflates the layout and then calls init(), where
 * subclasses bind their views.
 */
public class NeighborRequestRowViewBase extends RelativeLayout {
	private TextView nameLabel;

	protected NeighborRequestRowViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.neighbor_request_row_view, this, true);
		init();
	}

	protected void init() {
		nameLabel = (TextView) findViewById(R.id.name_label);
	}

	protected void setWithRequestItem(StormHashMap requestItem) {
		nameLabel.setText(requestItem.getString("name"));
	}
}
