/*
 * Answers form-encoded POSTs under /api/ on the loopback, at a port the system picks, with JSON
 * built from one in-memory document. start() reads that document, turns each board cell's age into
 * an absolute start time, and only then publishes the port in "storm.server". handle() decodes the
 * body, and answer() chooses the reply by the path after /api/. Replies change the shared data in
 * place: an unknown udid adds a player copied from newPlayer, and a name change completes quests,
 * until the process ends. An unknown method or any JSONException gives status 500 with the
 * exception text.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the game's server, which is not rebuilt here (own code). It answers StormApi's
 * calls (POST /api/<method>, form fields udid, name, id) on the loopback from players kept in
 * memory, loaded fresh from stubs/server-data.json (relative to the working directory) at each
 * start. Cell ages ("secondsAgo") become start times at load.
 */
public class GameServer {
    private final HttpServer http;
    private final JSONObject data;

    private GameServer(JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** Starts a server on a free port and points StormApi at it (system property "storm.server"). */
    public static GameServer start() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), UTF_8));
        long now = System.currentTimeMillis() / 1000;
        JSONObject players = data.getJSONObject("players"), profiles = data.getJSONObject("profiles");
        setStartTimes(data.getJSONObject("newPlayer"), now);
        for (Iterator<String> i = players.keys(); i.hasNext(); )
            setStartTimes(players.getJSONObject(i.next()), now);
        for (Iterator<String> i = profiles.keys(); i.hasNext(); )
            setStartTimes(profiles.getJSONObject(i.next()), now);
        GameServer server = new GameServer(data);
        System.setProperty("storm.server", "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private static void setStartTimes(JSONObject owner, long now) throws JSONException {
        JSONArray cells = owner.getJSONObject("board").getJSONArray("cells");
        for (int i = 0; i < cells.length(); i++) {
            JSONObject cell = cells.getJSONObject(i);
            cell.put("startTime", now - cell.optLong("secondsAgo"));
            cell.remove("secondsAgo");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath().substring("/api/".length()), form).toString();
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String method, Map<String, String> form) throws JSONException {
        JSONObject player = player(form.get("udid"));
        JSONObject userInfo = player.getJSONObject("userInfo");
        JSONObject profiles = data.getJSONObject("profiles");
        JSONObject answer = new JSONObject().put("success", true);
        switch (method) {
            case "login":
                return answer.put("serverTime", System.currentTimeMillis() / 1000).put("userInfo", userInfo)
                        .put("board", player.get("board")).put("storedItems", player.get("storedItems"));
            case "neighbors":
                JSONArray ids = player.getJSONArray("neighbors"), neighbors = new JSONArray();
                for (int i = 0; i < ids.length(); i++)
                    neighbors.put(new JSONObject(profiles.getJSONObject(ids.getString(i)).getJSONObject("profileInfo"),
                            new String[] {"id", "name", "level", "population", "happiness"}));
                return answer.put("neighbors", neighbors);
            case "requests":
                return answer.put("neighborRequests", player.get("neighborRequests")).put("friendRequests", player.get("friendRequests"));
            case "karma":
                return answer.put("karma", player.get("karma"));
            case "visit":
                JSONObject profile = profiles.optJSONObject(form.get("id"));
                if (profile == null)
                    return failure("No such neighbor.");
                return answer.put("profileInfo", profile.get("profileInfo")).put("board", profile.get("board"));
            case "setAccountName":
                String name = form.getOrDefault("name", "").trim();
                if (name.isEmpty())
                    return failure("Please enter a name.");
                userInfo.put("name", name);
                JSONArray quests = userInfo.getJSONArray("quests");
                for (int i = 0; i < quests.length(); i++) {
                    JSONObject quest = quests.getJSONObject(i);
                    JSONArray parts = quest.getJSONArray("parts");
                    for (int j = 0; j < parts.length(); j++)
                        if ("setName".equals(parts.getJSONObject(j).optString("action")))
                            quest.put("completed", true);
                }
                return answer.put("userInfo", userInfo)
                        .put("dialog", dialog("Name changed", "You are now " + name + "."));
            default:
                throw new JSONException("No method " + method);
        }
    }

    /** The stored player for a udid; an unknown udid gets a copy of the "newPlayer" template. */
    private JSONObject player(String udid) throws JSONException {
        JSONObject players = data.getJSONObject("players");
        if (!players.has(udid))
            players.put(udid, new JSONObject(data.getJSONObject("newPlayer").toString()));
        return players.getJSONObject(udid);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("dialog", dialog("Sorry", message));
    }

    private static JSONObject dialog(String title, String message) throws JSONException {
        return new JSONObject().put("title", title).put("message", message);
    }
}
