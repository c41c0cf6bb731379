// Stand-in for the ad server of the app's own ad SDK ("naga"), as endpoints of the GameServer stand-in (the real ad
// server is not rebuilt). The SDK reads its server address from the setting HashUtil.SERVER_SETTING ("naga.server");
// use() points it at BASE here. The SDK's requests all go to that address (their own paths are hidden strings, blank
// here) and are told apart by method. Every key the SDK writes and reads is hidden, i.e. "": a request carries one
// value under "" (the last one the SDK put there), and an answer is read as the one value under "" wherever the code
// reads a key. So a POST (an ad request) is answered with one ad whose every field is that one value, nested as
// AdDataParser reads it: {"": {"": CREATIVE}} (the ad's size, content and placement settings are the inner object,
// each content field is CREATIVE), inside the ad list under the response key ResponseParser reads ("VgJG", a hidden
// string that is not blank). CREATIVE is the state value AD: a url by default (the content's text and links), an
// object {"": url} for a video (the content's material), an array of urls for the trackers, or a number (the kind,
// interaction and download settings). A GET (SDK config, plugin list, reward check) is answered {"": 0}. Reports go
// to BASE/<event code>; tracking urls, the landing page, the APK and a video are served too. Answers are Raw.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NagaEndpoints {
    /** Where the ad server stand-in lives on the game server. */
    public static final String BASE = "/naga";
    /** The SDK's server address setting (com.daltedex.ads.naga.core.HashUtil.SERVER_SETTING). */
    public static final String SETTING = "naga.server";
    /** State key: the ad's one value (JsonElement; default: the landing page's url as a string). */
    public static final String AD = "naga_ad";
    /** State key: the bytes served as the ad's APK (byte[]). */
    public static final String APK = "naga_apk";
    /** State key: the tracking calls received, "path?query" in order (List of String). */
    public static final String TRACKED = "naga_tracked";
    /** State key: the reports received, "code:payload" in order (List of String). */
    public static final String REPORTS = "naga_reports";
    /** State key: the ad requests received (List of JsonObject bodies). */
    public static final String AD_REQUESTS = "naga_ad_requests";
    /** The tracking url path (its query holds the macros, see ReportBuilder: a macro is its key's bare letter). */
    public static final String TRACK = "/t";
    public static final String LANDING = BASE + "/landing";
    public static final String APK_PATH = BASE + "/apk/app.apk";
    public static final String VIDEO = BASE + "/video/ad.mp4";

    private NagaEndpoints() {
    }

    /** Points the SDK (the SERVER_SETTING setting) at this stand-in. */
    public static void use(GameServer server) {
        System.setProperty(SETTING, server.baseUrl() + BASE);
    }

    @SuppressWarnings("unchecked")
    public static List<String> tracked(GameServer server) {
        synchronized (server.state()) {
            return new ArrayList<>(server.state().get(TRACKED, Collections.<String>emptyList()));
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> reports(GameServer server) {
        synchronized (server.state()) {
            return new ArrayList<>(server.state().get(REPORTS, Collections.<String>emptyList()));
        }
    }

    @SuppressWarnings("unchecked")
    public static List<JsonObject> adRequests(GameServer server) {
        synchronized (server.state()) {
            return new ArrayList<>(server.state().get(AD_REQUESTS, Collections.<JsonObject>emptyList()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void append(GameServer.State st, String key, T value) {
        List<T> list = new ArrayList<>(st.get(key, Collections.<T>emptyList()));
        list.add(value);
        st.set(key, list);
    }

    static void register(GameServer server) {
        server.on(BASE, (req, st) -> {
            if ("POST".equals(req.method)) {
                append(st, AD_REQUESTS, req.body);
                JsonElement creative = st.get(AD, (JsonElement) new JsonPrimitive(server.baseUrl() + LANDING));
                return GameServer.Raw.json(adResponse(creative).toString());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("", 0);
            return GameServer.Raw.json(answer.toString());
        });
        for (int code = 100; code <= 113; code++) {
            final int event = code;
            server.on(BASE + "/" + code, (req, st) -> {
                append(st, REPORTS, event + ":" + req.body);
                return GameServer.Raw.json("{}");
            });
        }
        server.on(TRACK, (req, st) -> {
            append(st, TRACKED, req.path + (req.query == null ? "" : "?" + req.query));
            return GameServer.Raw.json("{}");
        });
        server.on(APK_PATH, (req, st) -> new GameServer.Raw(
                st.get(APK, "not an apk".getBytes(StandardCharsets.UTF_8)), "application/vnd.android.package-archive"));
        server.on(VIDEO, (req, st) -> new GameServer.Raw(video(), "video/mp4"));
        server.on(LANDING, (req, st) -> new GameServer.Raw(
                "<html><head><title>Landing</title></head><body>ad landing page</body></html>"
                        .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
    }

    /** The answer to an ad request: one ad, every field of it the creative (see the top of this file). */
    static JsonObject adResponse(JsonElement creative) {
        JsonObject content = new JsonObject();
        content.add("", creative);
        JsonObject ad = new JsonObject();
        ad.add("", content);
        JsonArray ads = new JsonArray();
        ads.add(ad.toString());
        JsonObject response = new JsonObject();
        response.add("VgJG", ads);
        return response;
    }

    /** The video the ads play: 64 KB of a known byte pattern (byte i is i % 251). */
    public static byte[] video() {
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i % 251);
        }
        return bytes;
    }
}
