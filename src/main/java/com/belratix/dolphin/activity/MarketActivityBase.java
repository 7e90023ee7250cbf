/*
 * Reads its hand-over values from CallCenter under this class's simple name: category,
 * subcategory, a scroll request, the origin flag, and the close and back pages, falling back to
 * the first category when none is given. onCreate then runs the subclass hook onCreate(), marks
 * the view ready and fills the row. refreshForCategoryHelper sets the title and builds one item
 * view per item of the category, and refresh then updates each view's button state. Choosing an
 * item hands its id to the game activity, finishes this page and tells the game activity the
 * market closed.
 */
package com.belratix.dolphin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.model.CategorySlot;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.MarketItemView;

/**
 * The items of one category in a row. Hand-over values are read under the page name (class name).
 */
public class MarketActivityBase extends S8Activity {
    protected int currentCategory;
    protected int currentSubcategory;
    protected boolean viewIsReady;
    protected boolean fromActionMenu;
    protected boolean requestScrollToCashItems;
    protected String onClosePageName;
    protected String onBackPageName;
    protected View limitExceededOverlay;
    protected TextView limitExceededLabel;
    private HorizontalScrollView scrollView;
    private LinearLayout itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market);

        // A subclass reads under its own simple name, so values stored under "MarketActivity"
        // reach only a class with that name.
        String page = getClass().getSimpleName();
        Object category = CallCenter.get(page, "currentCategory");
        Object subcategory = CallCenter.get(page, "currentSubcategory");
        if (category == null) {
            setToCropCategory();
        } else {
            currentCategory = (Integer) category;
            // A missing subcategory counts as 0.
            currentSubcategory = (subcategory == null) ? 0 : (Integer) subcategory;
        }
        // Only a stored Boolean TRUE counts; null or anything else gives false.
        requestScrollToCashItems = Boolean.TRUE.equals(CallCenter.get(page, "requestScrollToCashItems"));
        fromActionMenu = Boolean.TRUE.equals(CallCenter.get(page, "fromActionMenu"));
        onClosePageName = (String) CallCenter.get(page, "onClosePageName");
        onBackPageName = (String) CallCenter.get(page, "onBackPageName");

        // The hook runs before viewIsReady is set and before the first refresh, so the views it
        // finds are ready when the row is built.
        onCreate();
        viewIsReady = true;
        refresh();
    }

    // Runs before the first refresh; subclasses look up their views here after super.
    protected void onCreate() {
        scrollView = (HorizontalScrollView) findViewById(R.id.market_scroll_view);
        itemList = (LinearLayout) findViewById(R.id.item_list);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leave(onClosePageName);
            }
        });
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leave(onBackPageName);
            }
        });
    }

    @Override
    public void refresh() {
        refreshForCategoryHelper(currentCategory, currentSubcategory);
        for (int i = 0; i < itemList.getChildCount(); i++) {
            refreshItemView(itemList.getChildAt(i));
        }
    }

    protected void refreshForCategoryHelper(int category, int subcategory) {
        GameContext gcontext = GameContext.instance();
        for (Object o : gcontext.categories) {
            CategorySlot slot = (CategorySlot) o;
            // When several entries match, the last one's name wins; when none match, the title is
            // left as it was.
            if (slot.category == category && slot.subcategory == subcategory) {
                ((TextView) findViewById(R.id.title)).setText(slot.name);
            }
        }

        float density = getResources().getDisplayMetrics().density;
        itemList.removeAllViews();
        // Sizes are in dp and scaled by density: a padding of 4 becomes 8 px at density 2.
        itemList.setPadding((int) (getContentPaddingLeft() * density), 0, 0, 0);
        for (Item item : Item.itemsInCategory(category)) {
            MarketItemView view;
            try {
                // The view class must have a public constructor taking a Context and must be a
                // MarketItemView; anything else fails here with an exception.
                view = (MarketItemView) getDefaultItemViewClass().getConstructor(Context.class).newInstance(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            view.setup(item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getItemWidth() * density), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (itemList.getChildCount() > 0) {
                // Spacing goes only before the second and later items, so the first item starts
                // right at the padding.
                params.leftMargin = (int) (getHorizontalSpacing() * density);
            }
            itemList.addView(view, params);
        }

        // The cash items are the whole list when it is the cash store's category.
        if (requestScrollToCashItems && category == gcontext.appConstants.cashStoreCategory && itemList.getChildCount() > 0) {
            // Positions are known only after layout, so the scroll waits for it.
            requestScrollToCashItems = false;
            // The flag was cleared above, so later refreshes leave the scroll where the player put
            // it; the posted run scrolls to the first item's left edge once layout is done.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(itemList.getChildAt(0).getLeft(), 0);
                }
            });
        }
    }

    protected Class<? extends View> getDefaultItemViewClass() {
        return MarketItemView.class;
    }

    protected float getItemWidth() {
        // In dp: 110 becomes 220 px at density 2.
        return 110;
    }

    protected float getContentPaddingLeft() {
        return 4;
    }

    protected float getHorizontalSpacing() {
        return 4;
    }

    protected void setToCropCategory() {
        // Uses the first category entry; an empty category list throws here.
        CategorySlot slot = (CategorySlot) GameContext.instance().categories.get(0);
        currentCategory = slot.category;
        currentSubcategory = slot.subcategory;
    }

    protected void refreshItemView(View v) {
        // Views that are not MarketItemViews are skipped.
        if (v instanceof MarketItemView) {
            ((MarketItemView) v).adaptButtonEnabledState();
        }
    }

    protected void updateViewsForSelectedItemId(int itemId) {
        CallCenter.getGameActivity().setCurrentItemId(itemId);
    }

    // An item view's enabled buy button chose this item.
    public void selectItem(int itemId) {
        // The id is stored before marketViewDidClose runs, so the game activity finds the chosen
        // item when it is told the market closed.
        updateViewsForSelectedItemId(itemId);
        finish();
        CallCenter.getGameActivity().marketViewDidClose();
    }
}
