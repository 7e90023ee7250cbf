package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.base.util.StringUtil;

/**
 * A friend request's row. The constructor inflates the layout and then calls init(), where
 * subclasses bind their views; karmaLabel is left to them.
 */
public class FriendRequestRowViewBase extends RelativeLayout {
	protected TextView karmaLabel;
	private TextView nameLabel;

	protected FriendRequestRowViewBase(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.friend_request_row_view, this, true);
		init();
	}

	protected void init() {
		nameLabel = (TextView) findViewById(R.id.name_label);
	}

	protected void setup(StormHashMap requestItem) {
		nameLabel.setText(requestItem.getString("name"));
		if (karmaLabel != null) {
			karmaLabel.setText(StringUtil.stringWithAmount(requestItem.getInt("karma")));
		}
	}
}
