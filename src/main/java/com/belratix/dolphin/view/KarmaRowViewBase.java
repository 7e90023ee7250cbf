package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.base.util.StringUtil;

/**
 * A karma entry's row: name and karma. The constructor inflates the layout and then calls init(),
 * where subclasses bind their views.
 */
public class KarmaRowViewBase extends RelativeLayout {
	private TextView nameLabel;
	private TextView karmaLabel;

	protected KarmaRowViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.karma_row_view, this, true);
		init();
	}

	protected void init() {
		nameLabel = (TextView) findViewById(R.id.name_label);
		karmaLabel = (TextView) findViewById(R.id.karma_label);
	}

	protected void setWithKarmaItem(StormHashMap item) {
		nameLabel.setText(item.getString("name"));
		karmaLabel.setText(StringUtil.stringWithAmount(item.getInt("karma")));
	}
}
