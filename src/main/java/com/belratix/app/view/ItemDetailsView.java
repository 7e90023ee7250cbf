/*
 * Places and fills the floating details panel shown over a board cell. instance returns the panel
 * owned by the game activity rather than making a new one. detailsShouldShow applies two factory
 * rules on the user's own board and otherwise defers to the superclass. updatePosition turns the
 * cell's world point into screen margins. refreshData picks one status line and decides which name
 * labels are visible.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belratix.app.R;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.ItemDetailsViewBase;

public class ItemDetailsView extends ItemDetailsViewBase {
	
	public static ItemDetailsView instance() {
		return CallCenter.getGameActivity().getItemDetailsView();
	}
	
	public ItemDetailsView(Context context) {
		super(context);
	}

	public boolean detailsShouldShow() {
		
		boolean result = true;
		
		final boolean isForeign = GameContext.instance().isCurrentBoardForeign();
		
		// On a foreign board both factory rules are skipped, and the superclass decides.
		if(!isForeign && cell.getItem().isFactory() && cell.secondaryItemId == 0) {
			/* If the item is a factory, and it is in the default state, we don't want to display details*/
			result = false;
		} else if(!isForeign && cell.getItem().isFactory() && cell.secondaryItemId != 0 
					&& cell.isPreprocessingCompleted() && cell.percentCompleted() < 1.0f) {
			/* If we are actively processing something, we want to show the ETA */
			result = true;
		} else {
			// Used on foreign boards and for every case not caught above, including factories
			// whose processing is done.
			result = super.detailsShouldShow();
		}
		
		return result;
		
	}
	
	public void updatePosition() {
		Vertex offset = Vertex.make(0, cell.getItem().getOffsetDetail(), 0);
		// Layout width and height are multiplied by the display density to convert them to pixels.
		float scale = this.getResources().getDisplayMetrics().density;
		CGPoint point = DriveEngine.currentScene.screenCoordinatesForVertex(cell.getPoint().add(offset).add(cell.getItem().getOffset()));
		// For example, width 100 and density 2 move the panel 100 px left, centring it over the
		// item.
		point.x -= (getLayoutWidth() * scale) / 2.0f;
		// For example, height 40 and density 2 lift the panel by 120 px.
		point.y -= (getLayoutHeight() * scale) * 1.5; //-> display higher than item

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int)point.x, (int)point.y, 0, 0);
		this.setLayoutParams(params);
	}

	public void refreshData() {
		String text = "";
		
		// Only the first matching case sets the text. If none matches, the status line is empty.
		if (cell.percentCompleted() == 1.0f) {
			text = "Ready to Harvest";
		} else if (cell.isDead()) {
			text = "Withered";
		} else if ((cell.getItem().showsConstruction()) && ((cell.flags & 8) != 0) && (cell.secondsSinceStart() < 30)) {
			// Applies only when flag bit 8 is set and fewer than 30 seconds have passed since the
			// start.
			text = "Under construction";
		} else if (((cell.getItem().isFactory()) && (cell.getSecondaryItem().maturity > 0)) || ((cell.getItem().isHarvestable()) && (cell.getItem().maturity > 0))) {
			// Shows a countdown for a factory whose secondary item matures over time, or for a
			// harvestable item with a maturity time.
			text = StringUtil.shortTimeRemainingString(cell.secondsToMaturity());
		} else if (cell.getItem().category == 1) {
			text = AppBase.instance().getResources().getString(R.string.item_category_residential);
		} else if (cell.getItem().category == 2) {
			text = AppBase.instance().getResources().getString(R.string.item_category_commercial);
		} else if (cell.getItem().category == 4) {
			text = AppBase.instance().getResources().getString(R.string.item_category_decoration);
		} 
		
		// In details-only mode just the visitor name label is shown. Otherwise the name and status
		// labels are shown.
		if (onlyDetails) {
			visitorNameLabel.setVisibility(View.VISIBLE);
			nameLabel.setVisibility(View.INVISIBLE);
			percentLabel.setVisibility(View.INVISIBLE);
		} else {
			visitorNameLabel.setVisibility(View.INVISIBLE);
			nameLabel.setVisibility(View.VISIBLE);
			percentLabel.setVisibility(View.VISIBLE);
		}
		
		// A factory with a secondary item is titled by that item. The visitor label always shows
		// the main item's name.
		if(cell.getItem().isFactory() && (cell.secondaryItemId > 0)){
			nameLabel.setText(cell.getSecondaryItem().name);
		} else {
			nameLabel.setText(cell.getItem().name);
		}
		
		visitorNameLabel.setText(cell.getItem().name);
		percentLabel.setText(text);
	}
}
