/*
 * Extends a market item view to show a population or happiness bonus with an icon. setup first
 * hides all four bonus views and lets the superclass set up the item. It then reveals at most one
 * bonus, population before happiness. When the row has an extra-info label and the item needs a
 * group size above 1, it hides both bonuses again. Each view is null-checked because findViewById
 * returns null for an id missing from the layout.
 */
package com.belratix.app.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.view.MarketItemView;

public class CityMarketItemView extends MarketItemView {
	protected boolean hasPopulation = false;
	protected boolean hasHappiness = false;
	protected ImageView populationImageView; 
	protected ImageView happinessImageView; 
	protected TextView populationLabel;
	protected TextView happinessLabel;
	
	/**
	 * The lookups run after the superclass constructor, and any of them may come back null.
	 */
	public CityMarketItemView(Context context) {
		super(context);
		populationImageView = (ImageView)findViewById(R.id.population_image_view);
		happinessImageView = (ImageView)findViewById(R.id.happiness_image_view);
		populationLabel = (TextView)findViewById(R.id.population_label);
		happinessLabel = (TextView)findViewById(R.id.happiness_label);
	}
	
	@Override
	public void setup(Object item) {
		Log.e("Storm8", "MarketItemView.setup(" + ((item == null) ? "null" : item.toString()) + ").");

		// Setup a default configuration
		if (populationLabel != null) {
			// Hiding everything first stops a bonus left from an earlier setup call from staying
			// visible when the new item has none.
			populationLabel.setVisibility(View.INVISIBLE);
		}
		if (populationImageView != null) {
			populationImageView.setVisibility(View.INVISIBLE);
		}
		if (happinessLabel != null) {
			happinessLabel.setVisibility(View.INVISIBLE);
		}
		if (happinessImageView != null) {
			happinessImageView.setVisibility(View.INVISIBLE);
		}

		// The this.item checked below is whatever the superclass stored during setup.
		super.setup(item);

		if (this.item != null) {
			// Population wins over happiness. For example, population 5 and happiness 3 shows only
			// "+5" with the population icon, and population 0 with happiness 3 shows "+3" for
			// happiness.
			if (this.item.population > 0) {
				if (populationLabel != null) {
					populationLabel.setText("+" + StringUtil.stringWithAmount(this.item.population));
					populationLabel.setVisibility(View.VISIBLE);
				}
				if (populationImageView != null) {
					populationImageView.setVisibility(View.VISIBLE);
				}
			} else if (this.item.happiness > 0) {
				if (happinessLabel != null) {
					happinessLabel.setText("+" + StringUtil.stringWithAmount(this.item.happiness));
					happinessLabel.setVisibility(View.VISIBLE);
				}
				if (happinessImageView != null) {
					happinessImageView.setVisibility(View.VISIBLE);
				}
			}

			if (extraInfoLabel != null) {
				// For example, minGroupSize 2 hides any bonus just shown. This applies only when
				// extraInfoLabel exists.
				if (this.item.minGroupSize > 1) {
					if (populationLabel != null) {
						populationLabel.setVisibility(View.INVISIBLE);
					}
					if (populationImageView != null) {
						populationImageView.setVisibility(View.INVISIBLE);
					}
					if (happinessLabel != null) {
						happinessLabel.setVisibility(View.INVISIBLE);
					}
					if (happinessImageView != null) {
						happinessImageView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
}
