// Stand-in for the game's server, start-path endpoints (see GameServer): game config, chip fragments and the
// dice balance with its daily top-up (the house endpoints are ScreenEndpoints').
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class StartEndpoints {
    public static final String PREFIX = "/game/coinplus/walking/monopoly/";

    // state keys of this group (GameServer.State holds the shared ones)
    public static final String DICE_DAY = "dice_day";
    public static final String FIRST_DAY = "first_day";
    public static final String FRAGMENTS = "fragments";
    public static final String CHIP_CLAIMS = "chip_claims";
    public static final String CHIP_DAY = "chip_day";

    private static final Gson GSON = new Gson();

    private StartEndpoints() {
    }

    static void register(GameServer server) {
        GameServer.State s = server.state();
        s.set(GameServer.State.DICE, 20L);
        s.set(GameServer.State.DEFAULT_DICE, 20L);
        s.set(GameServer.State.COINS, 0L);
        s.set(GameServer.State.DIAMONDS, 0L);
        s.set(GameServer.State.HOUSE_LEVEL, 0L);
        s.set(GameServer.State.BOX_BALANCE, 0L);

        server.on(PREFIX + "game_config_v2", (req, st) -> {
            LocalDate today = today(req);
            String first = st.get(FIRST_DAY, null);
            if (first == null) st.set(FIRST_DAY, first = today.toString());
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("can_get", !today.toString().equals(st.get(CHIP_DAY, "")));
            config.put("can_gift", st.num(FRAGMENTS) > 0);
            config.put("frag_num", st.num(FRAGMENTS));
            config.put("count", st.num(CHIP_CLAIMS));
            config.put("join_days", today.toEpochDay() - LocalDate.parse(first).toEpochDay() + 1);
            Map<String, Object> holder = new LinkedHashMap<>();
            holder.put("fragment_config", config);
            return holder;
        });

        server.on(PREFIX + "fragment_info", (req, st) -> {
            List<Map<String, Object>> fragments = st.get(FRAGMENTS + "_list", new ArrayList<>());
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("fragments", fragments);
            list.put("can_gift", st.num(FRAGMENTS) > 0);
            return list;
        });

        server.on(PREFIX + "dice_info", (req, st) -> {
            // a new day in the player's time zone (after the first visit) tops the dice up to the daily default
            String today = today(req).toString();
            String last = st.get(DICE_DAY, null);
            if (!today.equals(last)) {
                st.set(DICE_DAY, today);
                if (last != null && st.num(GameServer.State.DICE) < st.num(GameServer.State.DEFAULT_DICE)) {
                    st.set(GameServer.State.DICE, st.num(GameServer.State.DEFAULT_DICE));
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("dice_balance", st.num(GameServer.State.DICE));
            info.put("default_dice_balance", st.num(GameServer.State.DEFAULT_DICE));
            info.put("dice_video_available", st.num(GameServer.State.DICE) < st.num(GameServer.State.DEFAULT_DICE));
            info.put("rewarded_dice", st.num("rewarded_dice"));
            if (req.bool("with_house", false)) {
                // the house as the my_house endpoint answers it
                JsonObject house = GSON.toJsonTree(server.handler(PREFIX + "my_house").handle(req, st)).getAsJsonObject();
                for (String key : new String[]{"current_house_level", "next_house_prize", "box_balance"}) {
                    info.put(key, house.get(key));
                }
            }
            return info;
        });
    }

    /** Today in the time zone the request names ("time_zone"), UTC when it names none. */
    public static LocalDate today(GameServer.Request req) {
        String tz = req.str("time_zone", "");
        ZoneId zone = ZoneOffset.UTC;
        if (!tz.isEmpty()) {
            try {
                zone = ZoneId.of(tz);
            } catch (RuntimeException e) {
                zone = TimeZone.getTimeZone(tz).toZoneId();
            }
        }
        return LocalDate.now(zone);
    }
}
