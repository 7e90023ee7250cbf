package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.activity.MarketActivityBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

/**
 * One item of a market: name, cost, extra info and the buy button. Its context must be the
 * MarketActivityBase that lists it.
 */
public class MarketItemView extends RelativeLayout {
	protected Item item;
	protected TextView extraInfoLabel;
	private TextView nameLabel;
	private TextView costLabel;
	private Button buyButton;

	public MarketItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.market_item_view, this, true);
		nameLabel = (TextView) findViewById(R.id.name_label);
		costLabel = (TextView) findViewById(R.id.cost_label);
		extraInfoLabel = (TextView) findViewById(R.id.extra_info_label);
		buyButton = (Button) findViewById(R.id.buy_button);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.isEnabled()) {
					((MarketActivityBase) getContext()).selectItem(item.id);
				}
			}
		});
	}

	public void setup(Object item) {
		this.item = (Item) item;
		nameLabel.setText(this.item.name);
		costLabel.setText(StringUtil.stringWithAmount(this.item.cost));
		extraInfoLabel.setText(this.item.minGroupSize > 1 ? "x" + this.item.minGroupSize : "");
	}

	/**
	 * Enabled when the player has the level and the cash; cash store items need in-app billing,
	 * which this build does not have. A disabled button says why.
	 */
	public void adaptButtonEnabledState() {
		GameContext gcontext = GameContext.instance();
		UserInfo userInfo = gcontext.userInfo;
		String reason = null;
		if (item.category == gcontext.appConstants.cashStoreCategory) {
			reason = "Unavailable";
		} else if (userInfo.getLevel() < item.requiredLevel) {
			reason = "Level " + item.requiredLevel;
		} else if (userInfo.cash < item.cost) {
			reason = StringUtil.stringWithAmount(item.cost);
		}
		buyButton.setEnabled(reason == null);
		buyButton.setText(reason == null ? "Buy" : reason);
	}
}
