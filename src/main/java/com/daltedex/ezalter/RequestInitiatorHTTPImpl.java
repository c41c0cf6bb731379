package com.daltedex.ezalter;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.tark.serverlocating.ServerRegion;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import to.jp.df.download.ExpBundle;
import to.jp.df.download.ExpEntry;
import to.jp.df.download.ExpEntry2;
import to.jp.df.download.ExpJoinRequest;
import to.jp.df.download.ExpJoinResponse;
import to.jp.df.download.ExpSyncApi;
import to.jp.df.download.NetworkChecker2;
import to.jp.df.download.SyncEvent;

/**
 * The experiment server's join and sync requests over HTTP (JSON). The server is the request's server URL, or,
 * when none is set, the game server of the address setting (ServerRegion); the config server is not rebuilt.
 * Answers are the server's usual envelope {error_code, msg, data}: data.result_code (2000: done; 4701/4702:
 * pause requests), data.experiments [{exp_id, exp_name, attribute, state, params}], data.params (default
 * parameters), data.synced [exp_id] (states the server took).
 */
public class RequestInitiatorHTTPImpl implements ExpSyncApi {
    static final String JOIN_PATH = "/ezalter/join";
    static final String SYNC_PATH = "/ezalter/sync";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public RequestInitiatorHTTPImpl(Context context) {
        this.context = context;
    }

    @Override
    public ExpJoinResponse requestJoin(ExpJoinRequest reqData) {
        String base = baseUrl(reqData);
        ExpJoinResponse response = new ExpJoinResponse(base, NetworkChecker2.getNetworkType(context));
        try {
            Answer answer = post(base + JOIN_PATH, describe(reqData));
            ArrayList<ExpEntry> experiments = new ArrayList<>();
            HashMap<String, String> params = new HashMap<>();
            JsonObject data = answer.data;
            if (data != null && data.has("experiments") && data.get("experiments").isJsonArray()) {
                for (JsonElement element : data.getAsJsonArray("experiments")) {
                    ExpEntry entry = readExperiment(element.getAsJsonObject());
                    if (entry != null) {
                        experiments.add(entry);
                    }
                }
            }
            if (data != null && data.has("params") && data.get("params").isJsonObject()) {
                params.putAll(readParams(data.getAsJsonObject("params")));
            }
            return response.populate(answer.status, answer.resultCode, answer.message, experiments, params);
        } catch (IOException | RuntimeException e) {
            return response.populate(-1, -1, String.valueOf(e), null, null);
        }
    }

    @Override
    public SyncEvent requestSync(ExpJoinRequest reqData, ExpBundle expBundle) {
        String base = baseUrl(reqData);
        SyncEvent event = new SyncEvent(base, NetworkChecker2.getNetworkType(context));
        try {
            JsonObject body = describe(reqData);
            JsonArray items = new JsonArray();
            for (ExpEntry2 item : expBundle.items) {
                JsonObject json = new JsonObject();
                json.addProperty("exp_id", item.expId);
                json.addProperty("attribute", item.attribute == null ? 0 : item.attribute.ordinal());
                json.addProperty("status", item.status.name());
                json.addProperty("timestamp", item.timestamp);
                items.add(json);
            }
            body.add("items", items);
            Answer answer = post(base + SYNC_PATH, body);
            ArrayList<ExpEntry2> synced = new ArrayList<>();
            if (answer.data != null && answer.data.has("synced") && answer.data.get("synced").isJsonArray()) {
                for (JsonElement id : answer.data.getAsJsonArray("synced")) {
                    for (ExpEntry2 item : expBundle.items) {
                        if (item.expId.equals(id.getAsString())) {
                            synced.add(item);
                        }
                    }
                }
            }
            return event.init(answer.status, answer.resultCode, answer.message, synced);
        } catch (IOException | RuntimeException e) {
            return event.init(-1, -1, String.valueOf(e), null);
        }
    }

    private static String baseUrl(ExpJoinRequest reqData) {
        if (!TextUtils.isEmpty(reqData.serverUrl)) {
            return reqData.serverUrl;
        }
        ServerRegion region = ServerRegion.CHINA;
        return region.getScheme() + "://" + region.getServerAddress();
    }

    private static JsonObject describe(ExpJoinRequest reqData) {
        JsonObject body = new JsonObject();
        body.addProperty("app_key", reqData.appKey);
        body.addProperty("app_version", reqData.appVersion);
        body.addProperty("user_id", reqData.userId);
        body.addProperty("device_id", reqData.deviceId);
        body.addProperty("channel", reqData.channel);
        body.addProperty("pkg", reqData.packageName);
        body.addProperty("language", reqData.language);
        if (EzalterClient.debugMode) {
            body.addProperty("debug", true);
        }
        return body;
    }

    private static ExpEntry readExperiment(JsonObject json) {
        if (!json.has("exp_id")) {
            return null;
        }
        int attribute = json.has("attribute") ? json.get("attribute").getAsInt() : 0;
        if (attribute < 0 || attribute >= ExpAttribute.values().length) {
            return null;
        }
        ExpState state = json.has("state") ? ExpState.findExpState(json.get("state").getAsString()) : ExpState.PREFETCH;
        String name = json.has("exp_name") ? json.get("exp_name").getAsString() : null;
        ExpEntry entry = new ExpEntry(json.get("exp_id").getAsString(), state, ExpAttribute.values()[attribute], name, 0);
        if (json.has("params") && json.get("params").isJsonObject()) {
            entry.extras.putAll(readParams(json.getAsJsonObject("params")));
        }
        return entry;
    }

    private static Map<String, String> readParams(JsonObject json) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return params;
    }

    private Answer post(String url, JsonObject body) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            Answer answer = new Answer();
            answer.status = response.code();
            answer.resultCode = -1;
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful() && !text.isEmpty()) {
                JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
                answer.message = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
                if (envelope.has("data") && envelope.get("data").isJsonObject()) {
                    answer.data = envelope.getAsJsonObject("data");
                    if (answer.data.has("result_code")) {
                        answer.resultCode = answer.data.get("result_code").getAsInt();
                    }
                }
            }
            return answer;
        }
    }

    private static final class Answer {
        int status;
        int resultCode;
        String message = "";
        JsonObject data;
    }
}
