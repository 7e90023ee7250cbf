/*
 * Fills a friend request row with the requester's population and a happiness icon. init locates
 * the extra views after the superclass has set up its own. setup formats the population and picks
 * an icon from the ratio of happiness to population.
 */
package com.belratix.app.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.ImageUtilExtensions;
import com.belratix.dolphin.view.FriendRequestRowViewBase;

public class FriendRequestRowView extends FriendRequestRowViewBase {
	protected TextView populationLabel;
	protected ImageView happinessImageView;
	
	public FriendRequestRowView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		this.populationLabel = (TextView)findViewById(R.id.population_label);
		this.happinessImageView = (ImageView)findViewById(R.id.happiness_image_view);
		// karmaLabel is declared by the superclass and is only looked up here.
		this.karmaLabel = (TextView)findViewById(R.id.karma_label);
	}

	@Override
	public void setup(StormHashMap requestItem) {
		super.setup(requestItem);

		// Both values come from the request map passed to setup.
		int population = requestItem.getInt("population");
		int happiness = requestItem.getInt("happiness");
		
		if (populationLabel != null) {
			this.populationLabel.setText(StringUtil.stringWithAmount(population));
		}

		if (happinessImageView != null) {
			float ratio;
			// For example, happiness 30 with population 60 gives 0.5. A population of zero or
			// below uses the neutral constant, which avoids dividing by zero.
			if (population > 0) {
				ratio = (float)happiness / (float)population;
			} else {
				ratio = GameContext.instance().appConstants.happinessNeutral;
			}
			
			this.happinessImageView.setImageResource(ImageUtilExtensions.getResourceIdByName(UserInfo.happinessIconForRatio(ratio)));
		}
	}
}
