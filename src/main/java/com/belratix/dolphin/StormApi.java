package com.belratix.dolphin;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.belratix.app.AppConfig;
import com.belratix.base.ModelObjectManager;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Client of the game's server. Each call is a form POST to <server>/api/<method> made on a
 * background thread; the parsed answer reaches the delegate on the main thread. The server is the
 * system property "storm.server", by default http://AppConfig.BASE_HOST.
 */
public class StormApi
{
	private static StormApi instance;

	// Daemon thread, so a pending call never keeps the process alive.
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "StormApi");
		t.setDaemon(true);
		return t;
	});

	public static StormApi instance()
	{
		if (instance == null)
			instance = new StormApi();
		return instance;
	}

	/** Answers userInfo, board and storedItems (applied to GameContext) and serverTime. */
	public void login(final StormApiRequestDelegate delegate)
	{
		call("login", null, null, result -> {
			GameContext.instance().applyResult(result);
			delegate.apiCalledWithResult(result);
		});
	}

	public void getNeighbors(StormApiRequestDelegate delegate)
	{
		call("neighbors", null, null, delegate);
	}

	public void getRequests(StormApiRequestDelegate delegate)
	{
		call("requests", null, null, delegate);
	}

	public void getKarma(StormApiRequestDelegate delegate)
	{
		call("karma", null, null, delegate);
	}

	/** Answers the neighbour's profileInfo and board; showing them is the caller's job. */
	public void visitNeighbor(String id, StormApiRequestDelegate delegate)
	{
		call("visit", null, id, delegate);
	}

	/**
	 * Answers a dialog, and on success the renamed userInfo. Only its name and quests are taken:
	 * the server has not seen the actions played since login, so its cash and experience are stale.
	 */
	public void setAccountName(String name, final StormApiRequestDelegate delegate)
	{
		call("setAccountName", name, null, result -> {
			if (result.get("userInfo") instanceof UserInfo)
			{
				UserInfo user = GameContext.instance().userInfo, renamed = (UserInfo)result.get("userInfo");
				user.name = renamed.name;
				user.quests = renamed.quests;
			}
			delegate.apiCalledWithResult(result);
		});
	}

	private void call(final String method, String name, String id, final StormApiRequestDelegate delegate)
	{
		final String form = "udid=" + encode(udid()) + (name != null ? "&name=" + encode(name) : "") + (id != null ? "&id=" + encode(id) : "");
		final String server = System.getProperty("storm.server", "http://" + AppConfig.BASE_HOST);
		executor.execute(() -> {
			JSONObject answer;
			try
			{
				answer = new JSONObject(post(server + "/api/" + method, form));
			}
			catch (Exception e)
			{
				answer = new JSONObject(Map.of("success", false, "dialog", Map.of("title", "Network error", "message", e.toString())));
			}
			final StormHashMap result = new ModelObjectManager().parseHashMap(answer);
			new Handler(Looper.getMainLooper()).post(() -> delegate.apiCalledWithResult(result));
		});
	}

	private static String post(String url, String form) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(form.getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream())
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static String udid()
	{
		String udid = Settings.Secure.getString(AppBase.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
		return udid == null || udid.isEmpty() ? AppConfig.EMULATOR_UDID : udid;
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
