/*
 * Builds one button per entry of GameContext's category list. A tap writes that entry's category
 * and subcategory into CallCenter under the MarketActivity page, opens that page and finishes this
 * one. The fromActionMenu flag is read from the same page slot at creation and written back with
 * the choice, so the opened market still sees it.
 */
package com.belratix.dolphin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belratix.app.R;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.model.CategorySlot;
import com.belratix.dolphin.model.GameContext;

/**
 * The market's categories; a chosen one opens MarketActivity on it.
 */
public class CategoryActivity extends S8Activity {
    // Handed over for the market, so it is passed on when a category is chosen.
    private boolean fromActionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        fromActionMenu = Boolean.TRUE.equals(CallCenter.get("MarketActivity", "fromActionMenu"));

        LinearLayout list = (LinearLayout) findViewById(R.id.category_list);
        // Each entry is cast to CategorySlot, so a list holding anything else throws here; an
        // empty list leaves only the close button.
        for (Object o : GameContext.instance().categories) {
            final CategorySlot slot = (CategorySlot) o;
            Button button = new Button(this);
            button.setText(slot.name);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openCategory(slot);
                }
            });
            list.addView(button);
        }

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openCategory(CategorySlot slot) {
        // All three values are stored before startActivity, so they are in place when the opened
        // page reads its slots on creation.
        CallCenter.set("MarketActivity", "currentCategory", slot.category);
        CallCenter.set("MarketActivity", "currentSubcategory", slot.subcategory);
        CallCenter.set("MarketActivity", "fromActionMenu", fromActionMenu);
        startActivity(CallCenter.getActivityIntent(this, "MarketActivity"));
        // Finishing right after the start keeps this list off the back stack once a category is
        // chosen.
        finish();
    }
}
