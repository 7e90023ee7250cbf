/*
 * Shows one neighbour as a row holding the name and level that setUp reads from a StormHashMap.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;

/**
 * A neighbour's row: name and level.
 */
public class NeighborRowViewBase extends RelativeLayout {
	private TextView nameLabel;
	private TextView levelLabel;

	protected NeighborRowViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.neighbor_row_view, this, true);
		nameLabel = (TextView) findViewById(R.id.name_label);
		levelLabel = (TextView) findViewById(R.id.level_label);
	}

	/**
	 * Expects "name" and "level" keys. For example, a level of 7 is shown as "Level 7".
	 */
	protected void setUp(StormHashMap info) {
		nameLabel.setText(info.getString("name"));
		levelLabel.setText("Level " + info.getInt("level"));
	}
}
