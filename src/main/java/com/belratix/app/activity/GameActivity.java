/*
 * Specialises the base game screen with population and happiness widgets, tool-menu sliding and
 * navigation to the market, production, profile and cash-store screens. Navigation always follows
 * the same pattern: values are stored in CallCenter under the target activity's name, and then
 * that activity is started or jumped to. Because the constructor registers the instance with
 * CallCenter, other screens can reach it through CallCenter.getGameActivity(). Market and plant
 * selection both put the screen in mode 6, and marketViewDidClose relies on that mode to reopen
 * the market menu.
 */
package com.belratix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.helpers.CitySelectionManager;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.ImageUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.GameActivityBase;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.view.FactoryActionsView;
import com.belratix.dolphin.view.FactoryExpirationView;

public class GameActivity extends GameActivityBase
{

    public GameActivity() {
        // Registering here means MarketActivity.updateViewsForSelectedItemId and
        // showContractMarket can get back to this instance through CallCenter.getGameActivity().
        CallCenter.registerGameActivity(this);
    }

    Button tutorialPopulationOverlayButton;

    ImageView happinessArrow;
    ImageView populationArrow;

    Button populationsButton;
    ImageView happinessIcon;

    /*
     * ==================== Initialization ==================================
     */
    @Override
    protected void initializeContentView()
    {
        // The base setup has to run first so contentView exists before the findViewById lookups
        // below.
        super.initializeContentView();

        populationsButton = (Button) this.contentView.findViewById(R.id.populations_button);
        happinessIcon = (ImageView) this.contentView.findViewById(R.id.happiness_icon);

        // UI setups
        populationButton = (Button) this.contentView.findViewById(R.id.population_button);
        // Taps on this view lead to happinessButtonClicked, which opens the profile screen unless
        // a tutorial is running.
        happinessImageView = (Button) this.contentView.findViewById(R.id.happiness_image_view);

        happinessImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                happinessButtonClicked(v);
            }
        });
        exitMarketModeButton = (Button) this.contentView.findViewById(R.id.exit_market_mode_button);

		
        populationArrow = (ImageView) this.contentView.findViewById(R.id.population_arrow);
        // The arrow starts hidden, so the first setPopulationArrowHidden(View.VISIBLE) call sees a
        // change and starts the flash.
        populationArrow.setVisibility(View.INVISIBLE);

        happinessArrow = (ImageView) this.contentView.findViewById(R.id.happiness_arrow);
        happinessArrow.setVisibility(View.INVISIBLE);
    }

    /*
     * ==================== UI Mode Handling ==================================
     */


    public void showContractMarket(Cell selectedCell) {
        // The tutorial is told that the market was opened before the production screen starts.
        if ( TutorialParser.instance().isUserInTutorial() ) {
            TutorialParser.instance().marketOpenedFromPlow();
        }
        // The cell is stored before the intent is built, so ProductionActivity can read
        // factoryCell once it starts.
        CallCenter.set("ProductionActivity", "factoryCell", selectedCell);
        Intent intent = CallCenter.getActivityIntent(CallCenter.getGameActivity(), "ProductionActivity");
        startActivity(intent, R.anim.slide_up, AppBase.menuSlideOutSound);
    }

    public void setMarketMode() {
        // Mode 6 is set before the base handles market mode. marketViewDidClose checks for mode 6
        // to replay the touch and reopen the market menu.
        this.setMode(6);
        super.setMarketMode();
    }

    @Override
    protected void displayStateHideAll() {
        hideActionModeMenu();
        hideEditMenu();
        super.displayStateHideAll();
    }

    /*
     * ==================== UI States ==================================
     */
    public void setDisplayState(GameDisplayState displayState) {
        super.setDisplayState(displayState);
        // Design shows the edit menu. Unstore also shows the storage item button. Every other
        // state gets only the base handling.
        switch(displayState) {
        case Design:
            showEditMenu();
            break;
        case Unstore:
            showEditMenu();
            displayStateShowStorageItemButton();
            break;
        default:
            break;
        }
    }
    /**
     * Opens the contract market when the selected cell holds an item of category 3. If there is no
     * selected cell, no item, or another category, it opens CategoryActivity instead.
     */
    public void showMarketFromPlowed() {
        Cell cell = GameController.instance().selectedCell;

        Item item = null;
        if (cell != null)
            item = cell.getItem();
        if (item != null && item.category == 3) {
            CallCenter.set("ProductionActivity", "factoryCell", cell);
            showContractMarket(cell);
        } else {
            if ( TutorialParser.instance().isUserInTutorial() ) {
                TutorialParser.instance().marketOpenedFromPlow();
            }
            Intent intent = CallCenter.getActivityIntent(this, "CategoryActivity");
            startActivity(intent, R.anim.slide_up, AppBase.menuSlideOutSound);
        }
    }

    @Override
    public void setPlantMode() {
        // Uses the same mode 6 as setMarketMode but skips the base market-mode handling, so
        // closing the market still replays the touch.
        this.setMode(6);
    }

    public void showContractActions(Cell selectedCell) {
        // Acts only outside the tutorial, and only for a factory item whose secondary item is a
        // contract. A dead cell gets the expiration overlay, a running contract gets the actions
        // overlay, and a harvestable contract gets nothing. Once the tutorial check passes, the
        // cell's item and secondary item must be non-null, or the calls throw
        // NullPointerException.
        if ((TutorialParser.instance().isUserInTutorial() == false) && selectedCell.getItem().isFactory() && selectedCell.getSecondaryItem().isContract()) {
            if ( selectedCell.isDead()) {
                FactoryExpirationView view = new FactoryExpirationView(CallCenter.getGameActivity(), selectedCell);
                ViewUtil.showOverlay(view);
            } else if ( !selectedCell.canHarvestContract() ) {
                FactoryActionsView view = new FactoryActionsView(CallCenter.getGameActivity(), selectedCell);
                ViewUtil.showOverlay(view);
            }
        }
    }

    public void showHarvestMode() {

    }

    public void marketViewDidClose() {
        // In any mode other than 6, closing the market does nothing here.
        if (mode == 6) {
            SelectionHelper.instance().marketReplayTouch();
            showMarketMenu();
        }
    }

    public void showToolMenu() {

        this.toolMenuOpen = true;
        // Zero padding means open. hideToolMenu pushes the view right by 140 density-scaled units.
        this.toolMenuView.setPadding(0, 0, 0, 0);
        this.toolMenuButton.setBackgroundResource(R.drawable.left_arrow);

        this.hideActionModeMenu();
        // Opening the tools also hides the action menu and clears the current interaction mode.
        this.setNoneMode();
        AppBase.instance().playSound(AppBase.toolsSlideSound);
    }

    public void hideToolMenu() {
        this.toolMenuOpen = false;

        // Converts 140 dp to pixels. For example, density 1.5 gives a padding of 210 px.
        float scale = this.getResources().getDisplayMetrics().density;
        this.toolMenuView.setPadding((int)(140 * scale), 0, 0, 0);
        this.toolMenuButton.setBackgroundResource(R.drawable.right_arrow);
        AppBase.instance().playSound(AppBase.toolsSlideSound);
    }

    public void hideMarketItemButton() {

        // This brings back the tool menu that showMarketMenu hides.
        toolMenuView.setVisibility(View.VISIBLE);

        super.hideMarketItemButton();

    }

    public void showMarketMenu()
    {
        this.toolMenuView.setVisibility(View.INVISIBLE);
        super.showMarketMenu();
    }

    @Override
    public void displayStateShowHome() {

        super.displayStateShowHome();

        // Reapplies the remembered open or closed state after the home display is drawn. Both
        // branches play the slide sound.
        if (toolMenuOpen) {
            showToolMenu();
        } else {
            hideToolMenu();
        }
    }

    /**
     * Takes a View visibility value. Unchanged values do nothing, so repeat calls don't restart
     * the flash.
     */
    public void setPopulationArrowHidden(int visibility) {
        // Nothing happens if initializeContentView has not set the arrow yet.
        if (populationArrow != null && populationArrow.getVisibility() != visibility) {
            populationArrow.setVisibility(visibility);
            if (visibility == View.VISIBLE)
            {
                TutorialParser.flashArrow(populationArrow, 7);
            }
        }
    }

    public void setHappinessArrowHidden(int visibility) {
        // Works like setPopulationArrowHidden: only a real change of visibility acts, and becoming
        // visible starts a flash.
        if (happinessArrow != null && happinessArrow.getVisibility() != visibility) {
            happinessArrow.setVisibility(visibility);
            if (visibility == View.VISIBLE)
            {
                TutorialParser.flashArrow(happinessArrow, 7);
            }
        }
    }

    @Override
    public void goToCashStore() {
        int levelRequiredForCashStore = 3;
        // Players below level 3, or in the tutorial, are not sent to the cash store. For example,
        // a level 2 player returns here.
        if (GameContext.instance().userInfo.getLevel() < levelRequiredForCashStore || TutorialParser.instance().isUserInTutorial() )
            return;

        AppConstants appConstants = GameContext.instance().appConstants;
        // A cashStoreCategory of 0 means no cash-store category is configured, so the method
        // stops.
        if (appConstants.cashStoreCategory == 0)
            return;

        // MarketActivity reads these keys. Both close and back lead to GameActivity.
        CallCenter.set("MarketActivity", "requestScrollToCashItems", true);
        CallCenter.set("MarketActivity", "currentCategory", appConstants.cashStoreCategory);
        CallCenter.set("MarketActivity", "currentSubcategory", appConstants.cashStoreSubcategory);
        CallCenter.set("MarketActivity", "onClosePageName", "GameActivity");
        CallCenter.set("MarketActivity", "onBackPageName", "GameActivity");

        AppBase.jumpToPage("MarketActivity", 0, 0, AppBase.menuSlideInSound);
    }

    @Override
    protected void setUpDelegate() {
        SelectionHelper.instance().managerDelegate = CitySelectionManager.instance();
    }

    public void showFriendMenu() {

        ProfileInfo profileInfo = GameContext.instance().foreignProfileInfo;
        populationsButton.setText(StringUtil.stringWithAmount(profileInfo.population));
        /* compute happiness */
        float happinessRatio;
        // The ratio is happiness divided by population. For example, 150 happiness and 200
        // population give 0.75. A population of 0 uses the neutral constant instead, which avoids
        // dividing by zero.
        if (profileInfo.population > 0) {
            happinessRatio = (float)profileInfo.happiness / profileInfo.population;
        } else {
            happinessRatio = GameContext.instance().appConstants.happinessNeutral;
        }
        String iconName = UserInfo.happinessIconForRatio(happinessRatio);
        happinessIcon.setImageResource(ImageUtil.getResourceIdByName(iconName));
        super.showFriendMenu();
    }

    protected void happinessButtonClicked(View sender)
    {
        // The profile screen stays closed while the tutorial runs.
        if (TutorialParser.instance().isUserInTutorial())
            return;
        CallCenter.set("ProfileActivity", "currentSection", "profile");
        CallCenter.set("ProfileActivity", "onClosePageName", "GameActivity");
        CallCenter.set("ProfileActivity", "onBackPageName", "GameActivity");
        AppBase.jumpToPage("ProfileActivity", R.anim.slide_out_from_right, R.anim.slide_in_to_right, AppBase.menuSlideInSound);
    }

    /*
     * shows or hides the exit market mode button during the tutorial
     */
    public void showExitMarketModeButtonForTutorial(boolean enabled)
    {
        // The guard covers calls made before initializeContentView has found the button.
        if (exitMarketModeButton != null)
            exitMarketModeButton.setVisibility(enabled? View.VISIBLE : View.INVISIBLE);
    }
}
