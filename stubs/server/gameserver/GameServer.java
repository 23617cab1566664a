// Stand-in for the game's server, which this project does not rebuild: a small program that
// decrypts what the app sends, keeps users, usage and reports, searches a small game list and
// serves a plain game page. The tests and the README's start run it on the port of the app's
// server_url setting; on its own: GameServer <port>.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {
    // The key the app encrypts "info" with (CSK).
    private static final byte[] KEY = "dd-4f9c2a7e81b3d".getBytes(StandardCharsets.UTF_8);
    private static final String[][] GAMES = {
            {"1532", "Castle Guard"}, {"2047", "Tower Rush"}, {"3110", "Dragon Wall"}, {"4275", "Castle Siege"}};

    public static final Map<String, String> users = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> usage = new ConcurrentHashMap<>();
    public static final Map<String, Integer> collectPoints = new ConcurrentHashMap<>();
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    // The start code that a login answers.
    public static volatile String startCode = "0";
    private static final AtomicInteger lastUserId = new AtomicInteger(1000);
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/", GameServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        int status = 200;
        String body;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/game/")) {
                type = "text/html";
                body = page(path.substring("/game/".length()));
            } else {
                body = answer(path, form);
            }
        } catch (SecurityException e) {
            status = 403;
            body = "{\"error\":\"unknown user\"}";
        } catch (FileNotFoundException e) {
            status = 404;
            body = "{\"error\":\"not found\"}";
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "/api/register": {
                JSONObject info = decrypt(form.get("info"));
                String id = String.valueOf(lastUserId.incrementAndGet());
                users.put(id, info.getString("gaid"));
                return value(id);
            }
            case "/api/login":
                user(form);
                return value(startCode);
            case "/api/ads":
                return new JSONObject().put("gpdr", "pub-2000000000000000").put("AA", "ca-app-pub-2000000000000000~2000000001")
                        .put("admob_banner", "ca-app-pub-2000000000000000/2000000002").put("AI", "ca-app-pub-2000000000000000/2000000003")
                        .put("AR", "ca-app-pub-2000000000000000/2000000004").toString();
            case "/api/usage": {
                JSONObject info = user(form);
                usage.put(info.getString("user_id"), info);
                return value("ok");
            }
            case "/api/usage/points": {
                JSONObject info = user(form);
                collectPoints.put(info.getString("user_id"), info.getInt("collectPoint"));
                return value("ok");
            }
            case "/api/connection":
                return value("ok");
            case "/api/report": {
                JSONObject info = user(form);
                reports.add(info.getString("game_id") + ": " + info.getString("report"));
                return value("ok");
            }
            case "/api/search": {
                String text = user(form).getString("game_name").toLowerCase();
                JSONArray found = new JSONArray();
                for (String[] game : GAMES) {
                    if (game[1].toLowerCase().contains(text)) {
                        found.put(new JSONObject().put("game_link", game[0]).put("game_name", game[1]));
                    }
                }
                return value(found.toString());
            }
            default:
                throw new FileNotFoundException(path);
        }
    }

    // A game's page, whose buttons call the app's JavaScript bridge.
    private static String page(String link) throws FileNotFoundException {
        for (String[] game : GAMES) {
            if (game[0].equals(link)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(game[1]).append("</title></head><body><h1>").append(game[1]).append("</h1>");
                for (String call : Arrays.asList("showToast('Hello')", "showAds()", "showTrialRewardsAds()",
                        "specialSoldier()", "addBoss()", "gameWinner()")) {
                    html.append("<button onclick=\"Android.").append(call).append("\">").append(call).append("</button><br>");
                }
                return html.append("<p id=\"reward\"></p><script>function rewardAdsTest(given) {"
                        + " document.getElementById('reward').textContent = given == 1 ? 'Reward given' : 'No reward'; }"
                        + "</script></body></html>").toString();
            }
        }
        throw new FileNotFoundException(link);
    }

    private static JSONObject user(Map<String, String> form) throws Exception {
        JSONObject info = decrypt(form.get("info"));
        if (!users.containsKey(info.optString("user_id"))) {
            throw new SecurityException(info.optString("user_id"));
        }
        return info;
    }

    private static JSONObject decrypt(String info) throws Exception {
        byte[] message = Base64.getDecoder().decode(info);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(message, 0, 16));
        return new JSONObject(new String(cipher.doFinal(message, 16, message.length - 16), StandardCharsets.UTF_8));
    }

    private static String value(String value) throws Exception {
        return new JSONObject().put("value", value).toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
