package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

/**
 * A player's profile details. The layout is inflated in this constructor, so subclasses may look
 * up its views in their field initializers.
 */
public class ProfileDetailsViewBase extends RelativeLayout {
	protected String profileId;
	protected Button happinessInfoButton;
	protected View scrollView;
	private TextView nameLabel;
	private TextView levelLabel;

	protected ProfileDetailsViewBase(Context context, String profileId) {
		super(context);
		this.profileId = profileId;
		LayoutInflater.from(context).inflate(R.layout.profile_details_view, this, true);
		nameLabel = (TextView) findViewById(R.id.name_label);
		levelLabel = (TextView) findViewById(R.id.level_label);
	}

	protected void refresh() {
		UserInfo userInfo = GameContext.instance().userInfo;
		nameLabel.setText(userInfo.name);
		levelLabel.setText("Level " + userInfo.getLevel());
	}
}
