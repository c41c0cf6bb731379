// Stand-in for the game's server, the ad mediation's endpoints (the mediation's own servers are not rebuilt; the
// mediation asks the app's server): the function config of a space (impression and click limits) and the risk
// switch. The paths are the ones com.eldedor.android.mediation.http.HttpCmd builds.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class MediationEndpoints {
    /** State key: the risk switch the server hands out (Boolean, default true: ads allowed). */
    static final String RISK_ENABLED = "mediation_risk_enabled";

    private MediationEndpoints() {
    }

    static void register(GameServer server) {
        server.on("/mediation/function_config", (req, st) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("limits", st.get("mediation_limits", new LinkedHashMap<String, Object>()));
            return data;
        });
        server.on("/mediation/risk_switch", (req, st) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enabled", st.get(RISK_ENABLED, Boolean.TRUE));
            return data;
        });
    }
}
