// Stand-in for the push ("lamech") and experiment ("ezalter") servers' endpoints (part of the GameServer
// stand-in, see GameServer.java): those servers are not rebuilt, the app's pulls and experiment syncs come here.
package gameserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PushEndpoints {
    /** State key: List of push messages (maps: uid, batch_id, data_type, title, content, custom) to hand out. */
    public static final String PUSH_MESSAGES = "push_messages";
    /** State key: List of the pull requests' bodies (JSON text). */
    public static final String PULLS = "push_pulls";
    /** State key: Map channel -> push token bound. */
    public static final String PUSH_TOKENS = "push_tokens";
    /** State key: the notification setting last sent (number). */
    public static final String NOTI_SETTING = "push_noti_setting";
    /** State key: List of status reports (JSON text). */
    public static final String PUSH_STATUS = "push_status";
    /** State key: List of experiments (maps: exp_id, exp_name, attribute, params) a join answers. */
    public static final String EXPERIMENTS = "ezalter_experiments";
    /** State key: Map of default parameters a join answers. */
    public static final String EXP_PARAMS = "ezalter_params";
    /** State key: the user id of the last join. */
    public static final String JOIN_USER = "ezalter_join_user";

    private PushEndpoints() {
    }

    static void register(GameServer server) {
        // the waiting messages, handed out once
        server.on("/lamech/push/pull", (req, st) -> {
            List<String> pulls = st.get(PULLS, new ArrayList<String>());
            pulls.add(req.body.toString());
            st.set(PULLS, pulls);
            List<Object> messages = st.get(PUSH_MESSAGES, new ArrayList<Object>());
            st.set(PUSH_MESSAGES, new ArrayList<Object>());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", messages);
            return data;
        });
        server.on("/lamech/push/bind_token", (req, st) -> {
            Map<String, String> tokens = st.get(PUSH_TOKENS, new LinkedHashMap<String, String>());
            tokens.put(req.str("channel", ""), req.str("push_token", ""));
            st.set(PUSH_TOKENS, tokens);
            return null;
        });
        server.on("/lamech/push/noti_config", (req, st) -> {
            st.set(NOTI_SETTING, req.num("notification", -1));
            return null;
        });
        server.on("/lamech/push/status", (req, st) -> {
            List<String> reports = st.get(PUSH_STATUS, new ArrayList<String>());
            reports.add(req.body.toString());
            st.set(PUSH_STATUS, reports);
            return null;
        });
        // experiments: a join answers the experiments and default parameters of the state
        server.on("/ezalter/join", (req, st) -> {
            st.set(JOIN_USER, req.str("user_id", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result_code", 2000);
            data.put("experiments", st.get(EXPERIMENTS, new ArrayList<Object>()));
            data.put("params", st.get(EXP_PARAMS, new LinkedHashMap<String, String>()));
            return data;
        });
        // a sync takes every reported state
        server.on("/ezalter/sync", (req, st) -> {
            List<String> synced = new ArrayList<>();
            if (req.body.has("items")) {
                for (JsonElement item : req.body.getAsJsonArray("items")) {
                    synced.add(item.getAsJsonObject().get("exp_id").getAsString());
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result_code", 2000);
            data.put("synced", synced);
            return data;
        });
    }
}
