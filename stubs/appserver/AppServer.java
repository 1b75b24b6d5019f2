// Stand-in for the app's server (/mobileapp/..., /api/...), which can't be had: a small
// replacement on the JDK's HTTP server that does the work from data.json beside it (tags, paged
// and filtered items with their pictures, keyword match, version info and the APK file, share
// mode, coin totals per user, check-in once a day, feedback kept). The app's own URLs reach it
// through the JVM's http.proxyHost and http.proxyPort; -Dappserver.version, -Dappserver.upgrade
// and -Dappserver.share override the settings in data.json.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppServer implements HttpHandler {
    static final Path DIR = Paths.get("stubs", "appserver");
    static final String APK_PATH = "/download/chaobaida.apk";

    /** The version the server offers ("" for none), its upgrade mode (0-3) and the share mode (0-3). */
    public String version;
    public int upgrade;
    public int share;
    /** Feedback received, as posted. */
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final Map<String, Integer> coins = new HashMap<String, Integer>();
    private final Map<String, String> checkIns = new HashMap<String, String>();
    private final JSONObject data;
    private final HttpServer http;

    /** Starts serving on the loopback port (0 for any free one). */
    public AppServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        version = System.getProperty("appserver.version", data.getString("version"));
        upgrade = Integer.getInteger("appserver.upgrade", data.getInt("upgrade"));
        share = Integer.getInteger("appserver.share", data.getInt("share"));
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("img", "http://img.app.example/item/" + item.getString("itemId") + ".jpg").put("width", 300);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request line holds the whole URL: only its path and query count.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        try {
            switch (path) {
            case "/api/config/getTags":
            case "/api/config/getSearchTags":
                answer = new JSONObject().put("version", data.getInt("tagsVersion"))
                        .put("data", data.getJSONArray("categories"));
                break;
            case "/api/items/getItems":
            case "/api/items/getItemsByKeyword":
                answer = items(query);
                break;
            case "/mobileapp/get_version":
                answer = version.isEmpty() ? new JSONObject() : new JSONObject().put("version", version)
                        .put("upgrade", upgrade).put("path", "http://www.app.example" + APK_PATH)
                        .put("description", data.getString("description"));
                break;
            case "/mobileapp/system/change_project":
                answer = new JSONObject().put("data", new JSONObject().put("share", share));
                break;
            case "/mobileapp/getcoins":
                answer = new JSONObject().put("coins",
                        addCoins(query.get("_id"), Integer.parseInt(query.get("coins"))));
                break;
            case "/mobileapp/sharecoins":
                addCoins(query.get("_id"), data.getInt("shareCoins"));
                answer = new JSONObject().put("info", "分享成功，奖励金币" + data.getInt("shareCoins"));
                break;
            case "/mobileapp/checkin_everyday":
                answer = new JSONObject().put("info", checkIn(query.get("_id")));
                break;
            case "/mobileapp/feedback":
                JSONObject posted = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                boolean kept = !posted.optString("content").trim().isEmpty();
                if (kept) {
                    feedback.add(posted);
                }
                answer = new JSONObject().put("code", kept ? "200" : "400");
                break;
            case APK_PATH:
                send(exchange, 200, Files.readAllBytes(DIR.resolve("update.apk")),
                        "application/vnd.android.package-archive");
                return;
            default:
                if (path.startsWith("/item/") || path.startsWith("/tag/")) {
                    send(exchange, 200, Files.readAllBytes(DIR.resolve("picture.png")), "image/png");
                    return;
                }
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** One page (skip, limit) of the items under the appCids, tags and keyword given. */
    private JSONObject items(Map<String, String> query) throws Exception {
        List<String> appCids = list(query.get("appCids"));
        List<String> tags = list(query.get("tags"));
        String keyword = query.get("keyword");
        int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
        JSONArray all = data.getJSONArray("items");
        JSONArray page = new JSONArray();
        int matched = 0;
        for (int i = 0; i < all.length() && page.length() < limit; i++) {
            JSONObject item = all.getJSONObject(i);
            if ((appCids == null || appCids.contains(item.getString("appCid")))
                    && (tags == null || tags.contains(String.valueOf(item.getInt("tid"))))
                    && (keyword == null || item.getString("title").contains(keyword)) && matched++ >= skip) {
                page.put(item);
            }
        }
        return new JSONObject().put("data", page);
    }

    private int addCoins(String uid, int add) {
        int total = coins.getOrDefault(Objects.requireNonNull(uid, "_id"), 0) + add;
        coins.put(uid, total);
        return total;
    }

    private String checkIn(String uid) throws Exception {
        String today = LocalDate.now().toString();
        if (today.equals(checkIns.put(Objects.requireNonNull(uid, "_id"), today))) {
            return "今天已经签到过了，明天再来吧";
        }
        int add = data.getInt("checkInCoins");
        return "签到成功，奖励金币" + add + "，共有金币" + addCoins(uid, add);
    }

    private static List<String> list(String value) {
        return value == null ? null : Arrays.asList(value.split(","));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
