package com.belratix.dolphin.activity;

import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;

/**
 * The contract market of one factory: a chosen contract is queued on that factory's cell.
 */
public class ProductionActivityBase extends MarketActivityBase {
    protected Cell factoryCell;

    @Override
    protected void onCreate() {
        super.onCreate();
        factoryCell = (Cell) CallCenter.get("ProductionActivity", "factoryCell");
    }

    @Override
    public void selectItem(int itemId) {
        SelectionHelper.instance().addToQueueAction(5, factoryCell.getPoint(), itemId);
        finish();
    }
}
