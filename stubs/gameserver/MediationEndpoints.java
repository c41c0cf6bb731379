// Stand-in for the game's server, the ad mediation's endpoints (the mediation's own servers are not rebuilt; the
// mediation asks the app's server): the function config of a space (impression and click limits) and the risk
// switch. The paths are the ones com.eldedor.android.mediation.http.HttpCmd builds.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class MediationEndpoints {
    private MediationEndpoints() {
    }

    static void register(GameServer server) {
        server.on("/mediation/function_config", (req, st) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("limits", st.get("mediation_limits", new LinkedHashMap<String, Object>()));
            return data;
        });
        // RiskSwitch reads its result code and its enabled flag under names that are both hidden (""): the answer
        // carries result code 0 under that name, which leaves ads allowed; an off switch can't be told apart.
        server.on("/mediation/risk_switch", (req, st) -> GameServer.Raw.json("{\"\":0}"));
    }
}
