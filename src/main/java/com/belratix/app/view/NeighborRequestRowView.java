/*
 * Fills a neighbor request row with the requester's population and a happiness icon. init runs the
 * base setup and then looks up the two extra views. setWithRequestItem lets the base fill its own
 * fields from the map, then formats the population and picks the icon from happiness divided by
 * population.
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
import com.belratix.dolphin.view.NeighborRequestRowViewBase;

public class NeighborRequestRowView extends NeighborRequestRowViewBase
{
	protected TextView populationLabel;
	protected ImageView happinessImageView;

	public NeighborRequestRowView(Context context)
	{
		super(context);
	}
	
	protected void init()
	{
		super.init();
		
		populationLabel = (TextView)findViewById(R.id.population_label);
		happinessImageView = (ImageView)findViewById(R.id.happiness_image_view);
	}
	
	public void setWithRequestItem(StormHashMap cellInfo)
	{
		super.setWithRequestItem(cellInfo);
		
		int population = cellInfo.getInt("population");
		int happiness = cellInfo.getInt("happiness");
		
		populationLabel.setText(StringUtil.stringWithAmount(population));

		// With zero or negative population the neutral constant replaces the ratio, so there is no
		// division by zero; happiness 30 over population 40 gives 0.75.
		float happinessRatio = 0;
		if (population > 0)
		{
			happinessRatio = (float)happiness / population;
		}
		else 
		{
			happinessRatio = GameContext.instance().appConstants.happinessNeutral;
		}
		// The icon name chosen by UserInfo is turned into a drawable id by name.
		happinessImageView.setImageResource(ImageUtilExtensions.getResourceIdByName(UserInfo.happinessIconForRatio(happinessRatio)));
	}
}
