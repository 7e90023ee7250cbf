/*
 * Fills a neighbor row with population and a happiness icon, looking up both views in the
 * constructor once the base constructor has built the row. setUp lets the base fill its fields,
 * then checks each view for null, so a layout without these ids still works.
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
import com.belratix.dolphin.view.NeighborRowViewBase;

public class NeighborRowView extends NeighborRowViewBase
{
	protected TextView populationLabel;
	protected ImageView happinessImageView;
	
	public NeighborRowView(Context context)
	{
		super(context);
		
		populationLabel = (TextView)findViewById(R.id.population_label);
		happinessImageView =(ImageView)findViewById(R.id.happiness_image_view);
	}

	public void setUp(StormHashMap cellInfo)
	{
		super.setUp(cellInfo);
		
		int population = cellInfo.getInt("population");
		int happiness = cellInfo.getInt("happiness");
		
		if (populationLabel!=null)
		{
			populationLabel.setText(StringUtil.stringWithAmount(population));
		}

		if (happinessImageView!=null)
		{
			// The ratio is happiness per resident, so 45 over 50 gives 0.9; a population of 0 or
			// below uses the neutral constant instead of dividing.
			float happinessRatio = 0;
			if (population > 0)
			{
				happinessRatio = (float)happiness / population;
			}
			else 
			{
				happinessRatio = GameContext.instance().appConstants.happinessNeutral;
			}
			
			happinessImageView.setImageResource(ImageUtilExtensions.getResourceIdByName(UserInfo.happinessIconForRatio(happinessRatio)));
		}
	}

}
