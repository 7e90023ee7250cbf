/*
 * Fills a karma row with a population count and a happiness icon, using the same ratio rule as the
 * friend request row. setWithKarmaItem runs the superclass setup first and then adds these views.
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
import com.belratix.dolphin.view.KarmaRowViewBase;

public class KarmaRowView extends KarmaRowViewBase {
	protected TextView populationLabel;
	protected ImageView happinessImageView;
	protected ImageView populationImageView;

	public KarmaRowView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		this.populationLabel = (TextView)findViewById(R.id.population_label);
		this.happinessImageView = (ImageView)findViewById(R.id.happiness_image_view);
		// The population icon is used only to borrow its layout parameters for the happiness icon.
		this.populationImageView = (ImageView)findViewById(R.id.population_image_view);
	}

	@Override
	public void setWithKarmaItem(StormHashMap item) {
		super.setWithKarmaItem(item);

		// Read from the karma item whether or not the population label exists.
		int population = item.getInt("population");
		if (populationLabel != null) {
			this.populationLabel.setText(StringUtil.stringWithAmount(population));
		}

		if (happinessImageView != null) {
			int happiness = item.getInt("happiness");

			float ratio;
			// For example, happiness 10 with population 40 gives 0.25. A population of zero or
			// below uses the neutral constant instead of dividing.
			if (population > 0) {
				ratio = (float)happiness / (float)population;
			} else {
				ratio = GameContext.instance().appConstants.happinessNeutral;
			}
			
			this.happinessImageView.setImageResource(ImageUtilExtensions.getResourceIdByName(UserInfo.happinessIconForRatio(ratio)));

			if (populationImageView != null) {
				// Gives the happiness icon the population icon's layout parameters, so it takes
				// the same place in the layout.
				this.happinessImageView.setLayoutParams(this.populationImageView.getLayoutParams());
			}
		}
	}
}
