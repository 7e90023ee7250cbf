/*
 * Shows the player's own profile with population, happiness, a happiness icon and an instruction
 * line, plus a button that opens a happiness help dialog. The view fields are looked up by field
 * initializers, and the constructor then wires the inherited info button and scroll view. refresh
 * acts only when profileId is "me" and reads current values from the shared GameContext user info.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.ImageUtilExtensions;
import com.belratix.dolphin.view.MessageDialogView;
import com.belratix.dolphin.view.ProfileDetailsViewBase;

public class ProfileDetailsView extends ProfileDetailsViewBase
{
	/**
	 * Field initializers run after the base constructor returns, so these lookups happen only
	 * then.
	 */
	protected TextView populationLabel = (TextView)findViewById(R.id.population_label);
	protected TextView happinessLabel = (TextView)findViewById(R.id.happiness_label);
	protected ImageView happinessImageView = (ImageView)findViewById(R.id.happiness_image_view);
	protected TextView happinessInstructionLabel = (TextView)findViewById(R.id.happiness_instruction_label);

	public ProfileDetailsView(Context context, String profileId)
	{
		super(context, profileId);
	
		happinessInfoButton = (Button)findViewById(R.id.happiness_info_button);
		happinessInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				happinessInfoButtonPressed();
			}
		});
		
		scrollView = findViewById(R.id.scroll_view);
	}
	
	/**
	 * Factory that builds the view with the application instance as its context.
	 */
	public static Object viewWithProfileId(String profileId)
	{
		return new ProfileDetailsView(AppBase.instance(), profileId);
	}

	public void refresh()
	{
		// Any other profileId skips the whole refresh, including super.refresh().
		if (profileId.equals("me"))
		{
			super.refresh();
					
			GameContext gcontext = GameContext.instance();
			UserInfo userInfo = gcontext.userInfo;
			
			if (populationLabel != null)
				populationLabel.setText(StringUtil.stringWithAmount(userInfo.population));
			
			if (happinessLabel != null)
				happinessLabel.setText(StringUtil.stringWithAmount(userInfo.happiness));
			
			if (happinessImageView != null)
			{
				float happinessRatio = 0;
				// Same ratio rule as the row views: happiness 120 over population 100 gives 1.2,
				// and zero population falls back to the neutral constant.
				if (userInfo.population > 0)
				{
					happinessRatio = (float)userInfo.happiness / userInfo.population;
				}
				else
				{
					happinessRatio = gcontext.appConstants.happinessNeutral;
				}
				happinessImageView.setImageResource(ImageUtilExtensions.getResourceIdByName(UserInfo.happinessIconForRatio(happinessRatio)));

				if (happinessInstructionLabel != null)
				{
					// A ratio exactly equal to happinessHappy already counts as happy.
					if (happinessRatio >= gcontext.appConstants.happinessHappy)
						happinessInstructionLabel.setText(R.string.residence_happy);
					else 
						happinessInstructionLabel.setText(R.string.residence_unhappy);
				}
			}
			
			if (scrollView != null)
			{
				// View minimum sizes are in pixels and are set again on every refresh of the own
				// profile.
				scrollView.setMinimumWidth(400);
				scrollView.setMinimumHeight(270);
			}
		}
	}
	
	public void happinessInfoButtonPressed()
	{
		// The dialog shows the happiness instruction text under a success header, with null and 0
		// passed for the remaining arguments.
		MessageDialogView view = MessageDialogView.getView(this.getContext(), 
				R.drawable.header_success, 
				this.getContext().getString(R.string.happiness_instruction), 
				null, 
				0, 
				null);
		
		view.show();
	}
}
