package com.belratix.dolphin.model;

import android.content.Context;
import android.os.SystemClock;

import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Item;
import com.belratix.base.ModelObjectManager;
import com.belratix.base.StormHashMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * What the game knows: the content (assets/content.json) and the player's state from the server.
 * A visited city is foreignBoard with foreignProfileInfo; while it is set it is the current board.
 */
public class GameContext {
	private static GameContext instance = null;

	public UserInfo userInfo;
	public ProfileInfo foreignProfileInfo;
	public AppConstants appConstants;
	public Board board;
	public Board foreignBoard;
	public StormHashMap driveStarData;
	public ArrayList<Object> categories, tutorialFlow;
	// Item id as text -> UserItem
	private StormHashMap storedItems = new StormHashMap();
	// Server time in seconds at the elapsed-realtime mark; the device clock until a login answers
	private long serverTime = System.currentTimeMillis() / 1000;
	private long elapsedAtServerTime = SystemClock.elapsedRealtime();

	public static GameContext instance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}

	public StormHashMap storedItems() {
		return storedItems;
	}

	public boolean isCurrentBoardForeign() {
		return foreignBoard != null;
	}

	public Board currentBoard() {
		return foreignBoard != null ? foreignBoard : board;
	}

	// Server time in whole seconds
	public long now() {
		return serverTime + (SystemClock.elapsedRealtime() - elapsedAtServerTime) / 1000;
	}

	// Reads the content asset; only the first call does anything
	@SuppressWarnings("unchecked")
	public void loadContent(Context context) {
		if (appConstants != null) {
			return;
		}
		StormHashMap content;
		try {
			InputStream in = context.getAssets().open("content.json");
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			content = new ModelObjectManager().parseHashMap(new JSONObject(scanner.next()));
			scanner.close();
		} catch (Exception e) {
			throw new IllegalStateException("assets/content.json is missing or broken", e);
		}
		for (Object item : content.getArray("items")) {
			Item.register((Item)item);
		}
		driveStarData = (StormHashMap)content.get("driveStarData");
		categories = (ArrayList<Object>)content.get("categories");
		tutorialFlow = (ArrayList<Object>)content.get("tutorial");
		appConstants = (AppConstants)content.get("appConstants");
	}

	// Applies a server answer: serverTime, userInfo, board and storedItems, each when present
	public void applyResult(StormHashMap result) {
		if (result.containsKey("serverTime")) {
			serverTime = result.getLong("serverTime");
			elapsedAtServerTime = SystemClock.elapsedRealtime();
		}
		if (result.get("userInfo") instanceof UserInfo) {
			userInfo = (UserInfo)result.get("userInfo");
		}
		if (result.get("board") instanceof Board) {
			board = (Board)result.get("board");
			// A new login ends any visit.
			foreignBoard = null;
			foreignProfileInfo = null;
		}
		if (result.get("storedItems") instanceof StormHashMap) {
			storedItems = (StormHashMap)result.get("storedItems");
		}
		if (userInfo != null && board != null) {
			BoardManager.instance().refreshPopulation();
		}
	}
}
