/*
 * Customises the item market for the city game. It sets the item cell class, the crop category and
 * tutorial-label visibility, and blocks factory purchases once the player owns as many factories
 * as allowed. After an item is picked, it hands the item id to the registered GameActivity and
 * switches that screen into market mode or plant mode. Views are looked up in onCreate, and
 * refresh does nothing until viewIsReady is set.
 */
package com.belratix.app.activity;

import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Cell;
import com.belratix.app.view.CityMarketItemView;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.activity.MarketActivityBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

public class MarketActivity extends MarketActivityBase {

    protected View tutorialView;

    public void refreshForCategoryHelper(int category, int subcategory) {
        super.refreshForCategoryHelper(category, subcategory);

        // The overlay is hidden for every category first. factoryLimitExceeded then shows it again
        // for category 3, except subcategory 2, when the limit is reached.
        if (limitExceededOverlay != null) {
            limitExceededOverlay.setVisibility(View.INVISIBLE);
            if ((category == 3) && (subcategory != 2)) {
                if (factoryLimitExceeded()) {
                    return;
                }
            }
        }
    }

    @Override
    protected Class<? extends View> getDefaultItemViewClass() {
        return CityMarketItemView.class;
    }

    @Override
    public void setToCropCategory() {
        // Category 3 with subcategory 0 is the category this screen treats as crops.
        this.currentCategory = 3;
        this.currentSubcategory = 0;
    }

    @Override
    public void refresh() {
        // This skips refreshing before the view is ready, when tutorialView may not have been
        // looked up.
        if (!viewIsReady) {
            return;
        }

        super.refresh();

        if (TutorialParser.instance().isUserInTutorial()) {
            String s = TutorialParser.instance().currentMarketLabel();
            // A null or empty tutorial label hides the tutorial view. Any other text shows it.
            if ((null == s) || (0 == s.length())) {
                tutorialView.setVisibility(View.INVISIBLE);
            } else {
                tutorialView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean factoryLimitExceeded() {
        boolean exceeded;
        GameContext context = GameContext.instance();
        UserInfo userInfo = context.userInfo;

        int maxAllowed = userInfo.maxFactories();
        int rawTotal = 0;
        // Counts category 3 cells and stops once the count reaches maxAllowed, so rawTotal never
        // goes above maxAllowed. For example, a maximum of 5 with 7 factories stops at 5, which
        // counts as exceeded. A maximum of 0 is always exceeded. Every cell must have a non-null
        // item.
        for (Cell cell : context.board.getCells())  {
            if (cell.getItem().category == 3) {
                rawTotal += 1;
                if (rawTotal >= maxAllowed) {
                    break;
                }
            }
        }

        if (rawTotal < maxAllowed) {
            this.limitExceededOverlay.setVisibility(View.INVISIBLE);
            exceeded = false;
        } else {
            int nextLevel = userInfo.nextFactoryIncreaseLevel();
            String displayText;
            // A negative next level means no further factory slots. Otherwise the message includes
            // the level that raises the limit.
            if (nextLevel < 0) {
                displayText = getResources().getString(R.string.factory_no_more_slots);
            } else {
                displayText = getResources().getString(R.string.max_factories_market_text, nextLevel);
            }
            this.limitExceededLabel.setText(displayText);
            this.limitExceededOverlay.setVisibility(View.VISIBLE);
            exceeded = true;
        }
        return exceeded;
    }

    public int leftMargin() {
        return 4;
    }


    @Override
    public void refreshItemView(View    v) {
        // Views that are not CityMarketItemView are left unchanged.
        try {
            CityMarketItemView   view = (CityMarketItemView) v;
            view.adaptButtonEnabledState();
        } catch (ClassCastException e) {
            return;
        }
    }

    @Override
    public void updateViewsForSelectedItemId(int itemId) {
        GameActivity gameActivity = CallCenter.getGameActivity();
        gameActivity.setCurrentItemId(itemId);
        // From the action menu, the screen enters market mode and shows a tap-empty-land hint
        // outside the tutorial. Otherwise it enters plant mode. Both paths leave GameActivity in
        // mode 6.
        if (fromActionMenu) {
            gameActivity.setMarketMode();
            if (!TutorialParser.instance().isUserInTutorial()) {
                gameActivity.showInfoMessage(this.getResources().getString(R.string.tap_empty_land), 0, 3);
            }
        } else {
            gameActivity.setPlantMode();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These lookups come after super.onCreate so the layout already exists.
        limitExceededOverlay = findViewById(R.id.limit_exceeded_overlay);
        limitExceededLabel = (TextView)findViewById(R.id.limit_exceeded_label);
        tutorialView  = findViewById(R.id.tutorial_view);
    }
}
