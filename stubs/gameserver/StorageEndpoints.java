// Stand-in for the game server's activation endpoint (part of the GameServer stand-in, see GameServer.java).
// The app's activation service posts {type, code, uuid, package} to the server's base URL (its path is a hidden
// string, blank here); the answer is the device's token, the same one for the same install id, and "activated".
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StorageEndpoints {
    /** State key: install id -> token. */
    public static final String TOKENS = "activation_tokens";

    private StorageEndpoints() {
    }

    static void register(GameServer server) {
        server.on("/", (req, st) -> {
            String uuid = req.str("uuid", "");
            if (uuid.isEmpty()) {
                throw new GameServer.ApiError(400, "no install id");
            }
            Map<String, String> tokens = st.get(TOKENS, new LinkedHashMap<String, String>());
            String token = tokens.get(uuid);
            if (token == null) {
                token = UUID.nameUUIDFromBytes(uuid.getBytes()).toString().replace("-", "");
                tokens.put(uuid, token);
                st.set(TOKENS, tokens);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            data.put("activated", true);
            return data;
        });
    }
}
