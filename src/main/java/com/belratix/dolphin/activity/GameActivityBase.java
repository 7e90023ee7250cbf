/*
 * Runs the city screen. onCreate wires the GL scene, the touch handling and the HUD buttons, loads
 * content and starts the login call; when its answer reaches loginFinished, the board is put into
 * the world and the app is marked loaded. While resumed, a 50 ms main-thread tick drives
 * GameController's loop and redraws the HUD when cash, experience, population or happiness change,
 * while the renderer draws frames on its own thread. An int mode and a GameDisplayState decide
 * which menus show. Every HUD button reports to onClick, which switches modes, opens other pages
 * or swaps between the own and a neighbour's board; subclasses supply the delegate, the tool menu
 * and the cash store.
 */
package com.belratix.dolphin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.InputHandling.GameInputHandler;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.view.ItemDetailsView;
import com.belratix.app.view.ItemModifyView;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.base.view.ImageUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.controllers.MusicController;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.DriveCamera;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.GLWrapper;
import com.belratix.dolphin.drive.ScreenMetrics;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.utilities.DialogManager;

import java.util.ArrayList;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The city screen: the scene (game_view), the HUD and its menus, the modes and display states,
 * the game loop and the start-up load.
 */
public abstract class GameActivityBase extends S8Activity implements View.OnClickListener
{
	/**
	 * Home restores the home menus; Design and Unstore both clear the mode and hide the tools (see
	 * setDisplayState).
	 */
	public enum GameDisplayState { Home, Design, Unstore }

	/**
	 * A plain int that other classes read; setNoneMode sets 0, and this class also sets 2, 6, 7,
	 * 8, 9 and 11 through its menus.
	 */
	public int mode;
	protected View contentView;
	/**
	 * refreshHud writes to this and to happinessImageView, so both must hold their views before
	 * the first refresh.
	 */
	protected Button populationButton;
	protected Button happinessImageView;
	protected Button exitMarketModeButton;
	/**
	 * Read by the tool-menu button to choose between hideToolMenu and showToolMenu.
	 */
	protected boolean toolMenuOpen;
	protected View toolMenuView;
	protected View toolMenuButton;
	public View visitorHomeButton;

	private ItemDetailsView itemDetailsView;
	private ItemModifyView itemModifyView;
	private Cell detailsCell;
	private GameDisplayState displayState = GameDisplayState.Home;
	/**
	 * Set by MarketActivityBase.selectItem through setCurrentItemId, or by the storage item
	 * button; showMarketMenu shows this item's name.
	 */
	private int currentItemId;
	/**
	 * The item that displayStateShowStorageItemButton last offered, copied into currentItemId when
	 * that button is tapped.
	 */
	private int storageItemId;
	/**
	 * The hudText that refreshHud last drew; the tick compares against it, so the labels are
	 * rewritten only when one of the four values changed.
	 */
	private String hudKey;
	/**
	 * Where the current touch began, or null between touches.
	 */
	private CGPoint touchDown;
	/**
	 * Set on the UI thread by the photo button and cleared on the render thread in onDrawFrame,
	 * hence volatile.
	 */
	private volatile boolean photoWanted;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reset in onResume, so the first tick after a pause does not count the whole paused time as
	 * its step.
	 */
	private long lastTick;
	/**
	 * Reset to 0 rather than reduced by 1, so a tick landing at 1.03 s drops the extra 0.03 s.
	 */
	private double secondClock;

	/**
	 * Reposts itself every 50 ms on the main thread and passes the measured time to the game loop,
	 * e.g. 0.052 s when a post ran 2 ms late, not a fixed 0.05.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.elapsedRealtime();
			double seconds = (now - lastTick) / 1000.0;
			lastTick = now;
			GameController.instance().gameLoop(seconds);
			UserInfo user = GameContext.instance().userInfo;
			// A null userInfo is skipped here, and the HUD is then refreshed only when its key
			// text differs from the last one drawn.
			if (user != null && !hudText(user).equals(hudKey))
				refreshHud();
			secondClock += seconds;
			if (secondClock >= 1) {
				secondClock = 0;
				// Re-runs showItemDetails on the cell last shown, which refreshes the data and
				// also hides the view if the cell no longer has details to show.
				if (itemDetailsView.getVisibility() == View.VISIBLE)
					showItemDetails(detailsCell);
			}
			handler.postDelayed(this, 50);
		}
	};

	/**
	 * Kept as fields so that a new message can remove the pending hide of the previous one before
	 * posting its own.
	 */
	private final Runnable hideInfo = () -> setShown(R.id.info_label, false);
	private final Runnable hideAnimatedLabel = () -> setShown(R.id.animated_label, false);

	/**
	 * GLSurfaceView calls these methods on its own render thread, not on the main thread.
	 */
	public GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
		private long lastFrame;

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Each surface creation replaces GLWrapper.gl and constructs a fresh DriveEngine on
			// it.
			GLWrapper.gl = gl;
			new DriveEngine();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Replaces the display size that onCreate stored with the surface's actual size.
			ScreenMetrics.nativeWidth = width;
			ScreenMetrics.nativeHeight = height;
			gl.glViewport(0, 0, width, height);
		}

		public void onDrawFrame(GL10 gl) {
			long now = SystemClock.elapsedRealtime();
			// The first frame gets a zero step and later frames the seconds since the previous
			// one, e.g. about 0.016 at 60 fps.
			DriveEngine.drawFrame(lastFrame == 0 ? 0 : (now - lastFrame) / 1000.0);
			lastFrame = now;
			// GL reads the frame only here, on the renderer's thread, once it is drawn.
			if (photoWanted) {
				photoWanted = false;
				CallCenter.set("ScreenShotActivity", "photo", DriveEngine.takeScreenShotGivenOrientation(getResources().getConfiguration().orientation));
				// Opening the page is handed to the UI thread, because views must not be touched
				// from the render thread.
				runOnUiThread(() -> openPage("ScreenShotActivity"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		contentView = findViewById(android.R.id.content);
		initializeContentView();
		// Subclass hook, run after initializeContentView so that the views it needs are already
		// found.
		setUpDelegate();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Seeds the screen size until onSurfaceChanged reports the surface's own size.
		ScreenMetrics.nativeWidth = metrics.widthPixels;
		ScreenMetrics.nativeHeight = metrics.heightPixels;

		GLSurfaceView gameView = (GLSurfaceView) findViewById(R.id.game_view);
		gameView.setRenderer(renderer);
		final int slop = ViewConfiguration.get(this).getScaledTouchSlop();
		// A tap is a touch that ends near where it began (or an up without a down).
		gameView.setOnTouchListener((v, e) -> {
			CGPoint point = new CGPoint(e.getX(), e.getY());
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				touchDown = point;
			} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				// With a slop of 16 px, a touch from (100,100) to (110,108) moves about 12.8 px
				// and is passed on as a tap; a 40 px drag is not.
				if (touchDown == null || Math.hypot(point.x - touchDown.x, point.y - touchDown.y) <= slop)
					SelectionHelper.instance().touchAtScreenPoint(point);
				touchDown = null;
			}
			// Consuming every event keeps the gesture on this view, so the matching up arrives
			// here.
			return true;
		});

		GameContext.instance().loadContent(this);
		// Stays false from here until a successful answer reaches loginFinished; a failed login
		// leaves it false.
		AppBase.hasLoaded = false;
		StormApi.instance().login(this::loginFinished);
	}

	private void loginFinished(StormHashMap result) {
		// On failure the dialog from the answer is shown, whether the server's or StormApi's
		// network error, and nothing is set up or retried here.
		if (!result.getBoolean("success")) {
			DialogManager.instance().showDialog(this, result);
			return;
		}
		GameContext context = GameContext.instance();
		// StormApi.login has already applied the answer to GameContext, so board, tutorialFlow and
		// userInfo are current here.
		GameController.instance().addBoardToWorld(context.board);
		TutorialParser.instance().load(context.tutorialFlow, context.userInfo.tutorialState);
		setDisplayState(GameDisplayState.Home);
		AppBase.hasLoaded = true;
		refreshHud();

		MusicController music = MusicController.instance();
		// When no saved playlist loads, the music settings are synced instead.
		if (!music.loadPlaylistFromDisk())
			music.syncMusicSettings();
		// Another app's music keeps ours quiet; checkAudioStatus watches for it to stop.
		if (MusicController.otherAudioPlaying())
			GameController.instance().addGameLoopTimerSelector("MusicController.checkAudioStatus()", music::checkAudioStatus);
		// Runs last, after the display state and HUD are set, so the tutorial's views are
		// refreshed on the finished screen.
		TutorialParser.instance().refreshViews();
	}

	protected void initializeContentView() {
		toolMenuView = findViewById(R.id.tool_menu);
		toolMenuButton = findViewById(R.id.tool_menu_button);
		visitorHomeButton = findViewById(R.id.visitor_home_button);
		// Every Button under the hud, at any depth, reports to onClick; clickable views that are
		// not Buttons are not wired.
		listenToButtons((ViewGroup) findViewById(R.id.hud));
		// Added after listenToButtons ran, so any buttons inside it are not routed to onClick.
		itemDetailsView = new ItemDetailsView(this);
		((ViewGroup) findViewById(R.id.hud)).addView(itemDetailsView);
		itemModifyView = new ItemModifyView(this);
		// Starts hidden as the first child of the edit menu; showEditMenu shows and refreshes it.
		itemModifyView.setVisibility(View.GONE);
		((ViewGroup) findViewById(R.id.edit_menu)).addView(itemModifyView, 0);
	}

	private void listenToButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button)
				child.setOnClickListener(this);
			else if (child instanceof ViewGroup)
				listenToButtons((ViewGroup) child);
		}
	}

	protected abstract void setUpDelegate();

	public abstract void showToolMenu();

	public abstract void hideToolMenu();

	protected abstract void goToCashStore();

	@Override
	protected void onResume() {
		super.onResume();
		((GLSurfaceView) findViewById(R.id.game_view)).onResume();
		GameController.instance().gameStopped = false;
		MusicController.instance().syncMusicSettings();
		// Restarting the clock here keeps the first tick's step near 50 ms.
		lastTick = SystemClock.elapsedRealtime();
		// Removing before posting keeps a single tick chain, even if onResume runs twice without
		// onPause.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 50);
	}

	@Override
	protected void onPause() {
		// The tick stops first, so no game-loop step runs while the GL view and the game are
		// stopped.
		handler.removeCallbacks(tick);
		((GLSurfaceView) findViewById(R.id.game_view)).onPause();
		GameController.instance().gameStopped = true;
		MusicController.instance().syncMusicSettings();
		// Saved on every pause, so the next loginFinished can load it with loadPlaylistFromDisk.
		MusicController.instance().savePlaylistToDisk();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Music is released only when the activity is really ending, not when Android destroys it
		// to recreate it, e.g. on rotation.
		if (isFinishing())
			MusicController.instance().releaseResource();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The game's input handler sees each key first; keys it does not take, such as back, go to
		// the default handling.
		return GameInputHandler.instance().dispatch(event) || super.dispatchKeyEvent(event);
	}

	/**
	 * Opens with the given enter animation and no exit animation, then plays the sound.
	 */
	protected void startActivity(Intent intent, int enterAnim, String sound) {
		startActivity(intent);
		overridePendingTransition(enterAnim, 0);
		AppBase.instance().playSound(sound);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_button:
			goToCashStore();
			break;
		case R.id.main_menu_button:
			setShown(R.id.main_menu, !isVisible(R.id.main_menu));
			break;
		case R.id.menu_profile_button:
			openProfile("profile");
			break;
		case R.id.menu_neighbors_button:
			openProfile("neighbors");
			break;
		case R.id.menu_music_button:
			openPage("MusicActivity");
			break;
		case R.id.menu_photo_button:
			// Only flags the request; the renderer captures the next drawn frame and opens the
			// screenshot page.
			photoWanted = true;
			break;
		case R.id.tool_menu_button:
			if (toolMenuOpen)
				hideToolMenu();
			else
				showToolMenu();
			break;
		case R.id.tool_market_button:
			// While the tutorial does not allow the market, the tap is ignored.
			if (!TutorialParser.instance().marketAllowed())
				break;
			// CategoryActivity reads this flag and passes it on with the chosen category.
			CallCenter.set("MarketActivity", "fromActionMenu", true);
			startActivity(CallCenter.getActivityIntent(this, "CategoryActivity"), R.anim.slide_up, AppBase.menuSlideOutSound);
			break;
		case R.id.tool_clear_button:
			// Each tool clears the selection, sets its own mode number and shows its label in the
			// action bar.
			showActionModeMenu(7, "Clear land");
			break;
		case R.id.tool_sell_button:
			showActionModeMenu(8, "Sell");
			break;
		case R.id.tool_fertilize_button:
			showActionModeMenu(11, "Fertilize");
			break;
		case R.id.tool_edit_button:
			setDisplayState(GameDisplayState.Design);
			break;
		case R.id.tool_storage_button:
			setDisplayState(GameDisplayState.Unstore);
			break;
		case R.id.zoom_in_button:
		case R.id.zoom_out_button:
			DriveCamera camera = DriveEngine.currentScene.getCamera();
			// Steps from the target zoom by 1.25 in and 0.8 out, so one in then one out gets back
			// to the same value; 200 becomes 250, and 360 zoomed in would be 450, clamped to 400.
			float zoom = camera.getAnimateToZoom() * (v.getId() == R.id.zoom_in_button ? 1.25f : 0.8f);
			camera.setAnimateToZoom(Math.max(100, Math.min(400, zoom)));
			break;
		case R.id.storage_item_button:
			// Picks the stored item the button offers and switches to mode 9.
			setCurrentItemId(storageItemId);
			setMode(9);
			break;
		case R.id.market_item_button:
			showAllMarketTabs();
			break;
		case R.id.edit_done_button:
			// While the tutorial does not allow leaving edit mode, done does nothing.
			if (!TutorialParser.instance().canExitEditMode())
				break;
			// falls through: done goes home
		case R.id.action_mode_done_button:
		case R.id.exit_market_mode_button:
			setNoneMode();
			setDisplayState(GameDisplayState.Home);
			break;
		case R.id.visitor_home_button:
			goHome();
			break;
		}
	}

	/**
	 * Both close and back on the profile page lead back to GameActivity.
	 */
	private void openProfile(String section) {
		CallCenter.set("ProfileActivity", "currentSection", section);
		CallCenter.set("ProfileActivity", "onClosePageName", "GameActivity");
		CallCenter.set("ProfileActivity", "onBackPageName", "GameActivity");
		openPage("ProfileActivity");
	}

	private void openPage(String page) {
		// The main menu is hidden first, so it is closed when the player returns.
		findViewById(R.id.main_menu).setVisibility(View.GONE);
		AppBase.jumpToPage(page, R.anim.slide_up, 0, AppBase.menuSlideInSound);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private boolean isVisible(int id) {
		return findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void setShown(int id, boolean shown) {
		findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only stores the value; no view changes here.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Mode 0 also drops the suggestion, the cursor's cell and the selected cell.
	 */
	protected void setNoneMode() {
		setMode(0);
		clearSelection();
	}

	private void clearSelection() {
		ConfirmModel.instance().removeSuggestion();
		Cursor.instance().setAttachedCell(null);
		GameController.instance().selectedCell = null;
	}

	// The market menu comes back through GameActivity.marketViewDidClose.
	protected void setMarketMode() {
		// Hides the market button and the tools but leaves mode unchanged.
		displayStateHideAll();
	}

	protected void setPlantMode() {
		setMode(2);
	}

	public int getCurrentItemId() {
		return currentItemId;
	}

	public void setCurrentItemId(int itemId) {
		currentItemId = itemId;
	}

	public boolean isPlacingWallItems() {
		return GameController.instance().placingWallItems;
	}

	public boolean isPlacingGroundTile() {
		return GameController.instance().placingGroundTile;
	}

	private void showActionModeMenu(int mode, String label) {
		setNoneMode();
		setMode(mode);
		setText(R.id.action_mode_label, label);
		setShown(R.id.action_mode_menu, true);
	}

	public void hideActionModeMenu() {
		setShown(R.id.action_mode_menu, false);
	}

	protected void showMarketMenu() {
		// When the item does not load, the button shows an empty name but the menu still opens.
		Item item = Item.loadById(currentItemId);
		setText(R.id.market_item_button, item != null ? item.name : "");
		setShown(R.id.market_menu, true);
	}

	protected void hideMarketItemButton() {
		setShown(R.id.market_menu, false);
	}

	public boolean marketTabVisible() {
		return isVisible(R.id.market_menu);
	}

	// Mode 10: the item was placed while the market menu shows; nothing is suggested.
	public boolean getMarketTabMode() {
		return mode == 10;
	}

	// Back to placing the market item (mode 6).
	public void showAllMarketTabs() {
		setMode(6);
		showMarketMenu();
	}

	public GameDisplayState displayState() {
		return displayState;
	}

	/**
	 * Design and Unstore show nothing more here; they only clear the mode and selection and hide
	 * the market button and tools.
	 */
	protected void setDisplayState(GameDisplayState displayState) {
		this.displayState = displayState;
		if (displayState == GameDisplayState.Home) {
			displayStateShowHome();
		} else {
			setNoneMode();
			displayStateHideAll();
		}
	}

	protected void displayStateShowHome() {
		hideActionModeMenu();
		hideEditMenu();
		hideMarketItemButton();
		setShown(R.id.friend_menu, false);
		visitorHomeButton.setVisibility(View.GONE);
		// INVISIBLE keeps the tool bar's space in the layout while the tutorial does not allow
		// tools.
		toolMenuView.setVisibility(TutorialParser.instance().toolsAllowed() ? View.VISIBLE : View.INVISIBLE);
	}

	// Everything but the HUD.
	protected void displayStateHideAll() {
		hideMarketItemButton();
		toolMenuView.setVisibility(View.INVISIBLE);
	}

	protected void showEditMenu() {
		setShown(R.id.edit_menu, true);
		itemModifyView.setVisibility(View.VISIBLE);
		itemModifyView.refresh();
	}

	protected void hideEditMenu() {
		setShown(R.id.edit_menu, false);
		itemModifyView.setVisibility(View.GONE);
		// Hiding the edit menu also hides the storage item button.
		displayStateHideStorageItemButton();
	}

	// Offers the first stored item that is left, as "Name xN".
	public void displayStateShowStorageItemButton() {
		// Runs in the map's own order; keys are item ids as decimal strings, so a key that is not
		// a number throws. If no entry has a count above 0 and an item that loads, the button is
		// left as it was.
		for (Map.Entry<String, Object> entry : GameContext.instance().storedItems().entrySet()) {
			int count = ((UserItem) entry.getValue()).count;
			Item item = Item.loadById(Integer.parseInt(entry.getKey()));
			if (count > 0 && item != null) {
				storageItemId = item.id;
				setText(R.id.storage_item_button, item.name + " x" + count);
				setShown(R.id.storage_item_button, true);
				return;
			}
		}
	}

	public void displayStateHideStorageItemButton() {
		setShown(R.id.storage_item_button, false);
	}

	public void showMainMenuButton() {
		setShown(R.id.main_menu_button, true);
	}

	public void hideMainMenuButton() {
		setShown(R.id.main_menu_button, false);
		setShown(R.id.main_menu, false);
	}

	public void showTools() {
		toolMenuView.setVisibility(View.VISIBLE);
	}

	public void hideTools() {
		toolMenuView.setVisibility(View.INVISIBLE);
	}

	public void showNavigationView() {
		setShown(R.id.navigation_view, true);
	}

	public void hideNavigationView() {
		setShown(R.id.navigation_view, false);
	}

	private static String hudText(UserInfo user) {
		// For example "1500/230/40/32"; any change in one of the four values makes the key differ.
		return user.cash + "/" + user.displayExperience + "/" + user.population + "/" + user.happiness;
	}

	public void refreshHud() {
		GameContext context = GameContext.instance();
		UserInfo user = context.userInfo;
		hudKey = hudText(user);
		setText(R.id.cash_button, StringUtil.stringWithAmount((int) user.cash));
		setText(R.id.level_label, "Level " + user.getLevel());
		populationButton.setText(StringUtil.stringWithAmount(user.population));
		// Happiness 30 over population 40 gives 0.75; with no population the neutral constant from
		// appConstants is used instead of dividing by zero.
		float ratio = user.population > 0 ? (float) user.happiness / user.population : context.appConstants.happinessNeutral;
		happinessImageView.setBackgroundResource(ImageUtil.getResourceIdByName(UserInfo.happinessIconForRatio(ratio)));
		refreshQuestButton();
	}

	public void refreshQuestButton() {
		// Shows the number of current quests.
		setText(R.id.quest_button, String.valueOf(GameContext.instance().userInfo.currentQuests().size()));
	}

	public void updateWateringLabel() {
		// Reads foreignProfileInfo, so it works only while a visit has set it, as showForeignBoard
		// does before showFriendMenu.
		setText(R.id.watering_label, "Water: " + GameContext.instance().foreignProfileInfo.water);
	}

	public void updateKarmaBar() {
		((ProgressBar) findViewById(R.id.karma_bar)).setProgress((int) GameContext.instance().userInfo.karmaAmount);
	}

	// style 1 is an error; the message hides after `seconds`.
	public void showInfoMessage(String text, int style, int seconds) {
		TextView label = (TextView) findViewById(R.id.info_label);
		label.setText(text);
		// Style 1 is drawn light red, every other style white.
		label.setTextColor(style == 1 ? Color.rgb(255, 110, 110) : Color.WHITE);
		label.setVisibility(View.VISIBLE);
		// A newer message cancels the older one's hide: a 5 s message followed 1 s later by a 2 s
		// one disappears 2 s after the second.
		handler.removeCallbacks(hideInfo);
		handler.postDelayed(hideInfo, seconds * 1000L);
	}

	// Pairs of (amount, drawable id), one "+N"/"-N" line each, rising from the point for 2 s.
	public void showAnimatedLabel(ArrayList<Long> amountsAndIcons, Vertex point) {
		LinearLayout label = (LinearLayout) findViewById(R.id.animated_label);
		label.removeAllViews();
		// The test i + 1 < size drops a trailing amount without an icon; [25, cash icon, -3, xp
		// icon] gives the lines "+25" and "-3".
		for (int i = 0; i + 1 < amountsAndIcons.size(); i += 2) {
			long amount = amountsAndIcons.get(i);
			TextView line = new TextView(this);
			line.setText((amount < 0 ? "" : "+") + amount);
			line.setCompoundDrawablesWithIntrinsicBounds(amountsAndIcons.get(i + 1).intValue(), 0, 0, 0);
			label.addView(line);
		}
		CGPoint screen = DriveEngine.currentScene.screenCoordinatesForVertex(point);
		// Cancelling the running rise before moving the label makes a second call start again from
		// the new point.
		label.animate().cancel();
		label.setX(screen.x);
		label.setY(screen.y);
		label.setVisibility(View.VISIBLE);
		// Rises 40 dp, which is 80 px at density 2.
		label.animate().yBy(-40 * getResources().getDisplayMetrics().density).setDuration(2000);
		handler.removeCallbacks(hideAnimatedLabel);
		handler.postDelayed(hideAnimatedLabel, 2000);
	}

	public void showAnimatedLabel(long cash, long favors, long experience, long karma, Vertex point) {
		showAnimatedLabel(cash, favors, experience, karma, 0, point);
	}

	// Zero amounts are left out, and mastery only shows when positive.
	public void showAnimatedLabel(long cash, long favors, long experience, long karma, long mastery, Vertex point) {
		long[] amounts = { cash, favors, experience, karma, mastery };
		int[] icons = { R.drawable.cash_2, R.drawable.karma_2, R.drawable.xp_icon, R.drawable.karma_2, R.drawable.mastery_2 };
		ArrayList<Long> list = new ArrayList<Long>();
		for (int i = 0; i < amounts.length; i++) {
			// Cash 50, favors 0, experience 10, karma -2 and mastery -1 give [50, cash, 10, xp,
			// -2, karma]; the zero and the negative mastery are dropped.
			if (amounts[i] > 0 || (amounts[i] < 0 && i < 4)) {
				list.add(amounts[i]);
				list.add((long) icons[i]);
			}
		}
		showAnimatedLabel(list, point);
	}

	public ItemDetailsView getItemDetailsView() {
		return itemDetailsView;
	}

	public ItemModifyView getItemModifyView() {
		return itemModifyView;
	}

	// Shows the details over the cell when it has some to show, else hides them (null hides).
	public void showItemDetails(Cell cell) {
		detailsCell = cell;
		itemDetailsView.setCell(cell);
		// Shows only when there is a cell with an item and the details view agrees it has
		// something to show.
		if (cell != null && cell.getItem() != null && itemDetailsView.detailsShouldShow()) {
			itemDetailsView.refreshData();
			itemDetailsView.updatePosition();
			itemDetailsView.setVisibility(View.VISIBLE);
		} else {
			itemDetailsView.setVisibility(View.GONE);
		}
	}

	public void showConstructableActionsIfNeeded(Cell cell) {
		Item item = cell.getItem();
		// Only for items that show construction, with bit 8 of the cell's flags set and started
		// under 30 s ago; 12 s in, the message shows the 18 s left for 2 s.
		if (item != null && item.showsConstruction() && (cell.flags & 8) != 0 && cell.secondsSinceStart() < 30)
			showInfoMessage("Under construction: " + StringUtil.shortTimeRemainingString(30 - cell.secondsSinceStart()), 0, 2);
	}

	public void sellCell(Cell cell) {
		// After the sale the selection and details are dropped and the HUD is redrawn at once, not
		// on the next tick.
		BoardManager.instance().sellCell(cell);
		clearSelection();
		showItemDetails(null);
		refreshHud();
	}

	/**
	 * Clears the mode and hides the home tools before showing the visitor's menu and the way home.
	 */
	protected void showFriendMenu() {
		setNoneMode();
		displayStateHideAll();
		setShown(R.id.friend_menu, true);
		visitorHomeButton.setVisibility(View.VISIBLE);
		updateWateringLabel();
		updateKarmaBar();
	}

	/**
	 * The neighbour's profile and board go into GameContext before the board enters the world; the
	 * player's own board stays in context.board for goHome.
	 */
	public void showForeignBoard(ProfileInfo profileInfo, Board board) {
		GameContext context = GameContext.instance();
		context.foreignProfileInfo = profileInfo;
		context.foreignBoard = board;
		showItemDetails(null);
		GameController.instance().addBoardToWorld(board);
		showFriendMenu();
	}

	// Back from a visit to the player's own city.
	public void goHome() {
		GameContext context = GameContext.instance();
		// The visit data is cleared first, so nothing else reads the neighbour's profile once the
		// player is home.
		context.foreignBoard = null;
		context.foreignProfileInfo = null;
		setNoneMode();
		showItemDetails(null);
		// Puts the player's own board back into the world, then restores the home menus and the
		// HUD.
		GameController.instance().addBoardToWorld(context.board);
		setDisplayState(GameDisplayState.Home);
		refreshHud();
	}
}
