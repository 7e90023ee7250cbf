/*
 * Production screen that always lists category 5 items, using CityMarketItemView cells 150 units
 * wide with no left padding or horizontal spacing.
 */
package com.belratix.app.activity;

import android.view.View;

import com.belratix.app.view.CityMarketItemView;
import com.belratix.dolphin.activity.ProductionActivityBase;

public class ProductionActivity extends ProductionActivityBase {

    @Override
    public void refresh() {
        // Fixing the category before every refresh overrides any category chosen elsewhere.
        currentCategory = 5;
        currentSubcategory = 0;

        super.refresh();
    }



    @Override
    public Class<? extends View> getDefaultItemViewClass() {
        return CityMarketItemView.class;
    }

    @Override
    public float getItemWidth() {
        return 150;
    }

    @Override
    public float getContentPaddingLeft() {
        return 0;
    }

    @Override
    public float  getHorizontalSpacing() {
        return 0;
    }
}
