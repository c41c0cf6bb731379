// Stand-in for the game server's house, daily sign-in, fight, account and new-user endpoints (part of the
// GameServer stand-in, see GameServer.java). Each answer is worked out from the request and the in-memory state.
// Prize types are not known to the stand-in (the app hides its own): it answers the types the request names, else "".
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ScreenEndpoints {
    public static final String MONOPOLY = "/game/coinplus/walking/monopoly/";
    public static final String CHECKIN = "/game/coinplus/walking/checkin/";
    public static final String PCOIN = "/game/coinplus/walking/pcoin/";
    public static final String AUTH = "/i/auth/";

    /** House levels 1..3: price in coins, boxes a day, most boxes kept. */
    public static final long[] HOUSE_PRICE = {0, 10000, 50000, 200000};
    static final int[] HOUSE_PRODUCTIVITY = {0, 3, 4, 6};
    static final int MAX_BOX = 3;
    public static final int[] SIGN_PRIZES = {100, 200, 300, 400, 500, 600, 1000};
    static final int[] FIGHTER_CHARGE_MS = {3000, 2600, 2200};
    public static final long FIGHT_PRIZE = 500;

    // state keys of this group
    public static final String BOX_TIME = "house_box_time";
    public static final String SIGNED_DAYS = "checkin_signed";
    public static final String SIGN_DAY_INDEX = "checkin_today_index";
    public static final String SIGN_TOTAL = "checkin_prize_total";
    public static final String FIGHTS = "fight_records";
    public static final String FIGHT_PRIZE_TOTAL = "fight_prize_total";
    public static final String USER_ID = "user_id";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String ROOKIE_CLAIMED = "rookie_claimed";

    private ScreenEndpoints() {
    }

    public static void register(GameServer server) {
        server.on(MONOPOLY + "house_list", (r, s) -> houseList(s));
        server.on(MONOPOLY + "my_house", (r, s) -> myHouse(s));
        server.on(MONOPOLY + "upgrade_house", ScreenEndpoints::upgradeHouse);
        server.on(MONOPOLY + "claim_house_box", ScreenEndpoints::claimHouseBox);
        server.on(CHECKIN + "info", ScreenEndpoints::checkinInfo);
        server.on(CHECKIN + "submit", ScreenEndpoints::checkinSubmit);
        server.on(PCOIN + "fight_config", ScreenEndpoints::fightConfig);
        server.on(PCOIN + "fight_submit", ScreenEndpoints::fightSubmit);
        server.on(PCOIN + "fight_history", ScreenEndpoints::fightHistory);
        server.on(PCOIN + "rookie_reward", ScreenEndpoints::rookieReward);
        server.on(AUTH + "login/v3", ScreenEndpoints::login);
        server.on(AUTH + "logout/v3", ScreenEndpoints::logout);
        server.on(AUTH + "userinfo/v3", (r, s) -> account(s, 0));
    }

    // ---- house ----

    static Map<String, Object> houseList(GameServer.State s) {
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int level = 1; level < HOUSE_PRICE.length; level++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("level", level);
            m.put("name", "house " + level);
            m.put("coin_prize", HOUSE_PRICE[level]);
            m.put("box_countdown", boxSeconds(level));
            m.put("productivity", (float) HOUSE_PRODUCTIVITY[level]);
            levels.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_house_level", s.num(GameServer.State.HOUSE_LEVEL));
        out.put("house_list", levels);
        return out;
    }

    static int boxSeconds(int level) {
        return level <= 0 ? 0 : 24 * 3600 / HOUSE_PRODUCTIVITY[level];
    }

    /** Adds the boxes the house has made since the box timer started; returns the seconds to the next box. */
    static int accrueBoxes(GameServer.State s) {
        int level = (int) s.num(GameServer.State.HOUSE_LEVEL);
        if (level <= 0) return 0;
        long period = boxSeconds(level) * 1000L;
        long now = System.currentTimeMillis();
        long start = s.num(BOX_TIME);
        if (start <= 0) start = now;
        long made = (now - start) / period;
        long balance = s.num(GameServer.State.BOX_BALANCE);
        if (made > 0) {
            balance = Math.min(MAX_BOX, balance + made);
            s.set(GameServer.State.BOX_BALANCE, balance);
            start += made * period;
        }
        if (balance >= MAX_BOX) start = now;
        s.set(BOX_TIME, start);
        return balance >= MAX_BOX ? 0 : (int) ((period - (now - start)) / 1000L);
    }

    static Map<String, Object> myHouse(GameServer.State s) {
        int countdown = accrueBoxes(s);
        int level = (int) s.num(GameServer.State.HOUSE_LEVEL);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_house_level", level);
        out.put("box_countdown", countdown);
        out.put("box_balance", s.num(GameServer.State.BOX_BALANCE));
        out.put("next_house_prize", level + 1 < HOUSE_PRICE.length ? HOUSE_PRICE[level + 1] : -1L);
        out.put("max_box_amount", MAX_BOX);
        return out;
    }

    static Map<String, Object> upgradeHouse(GameServer.Request r, GameServer.State s) {
        int level = (int) s.num(GameServer.State.HOUSE_LEVEL);
        int next = (int) r.num("next_level", level + 1);
        if (next != level + 1 || next >= HOUSE_PRICE.length) {
            throw new GameServer.ApiError(1001, "cannot upgrade from level " + level + " to " + next);
        }
        if (s.num(GameServer.State.COINS) < HOUSE_PRICE[next]) {
            throw new GameServer.ApiError(1002, "not enough coins");
        }
        accrueBoxes(s);
        s.add(GameServer.State.COINS, -HOUSE_PRICE[next]);
        s.set(GameServer.State.HOUSE_LEVEL, (long) next);
        if (level == 0) s.set(BOX_TIME, System.currentTimeMillis());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_house_level", next);
        out.put("box_balance", s.num(GameServer.State.BOX_BALANCE));
        out.put("box_countdown", accrueBoxes(s));
        return out;
    }

    static Map<String, Object> claimHouseBox(GameServer.Request r, GameServer.State s) {
        accrueBoxes(s);
        long balance = s.num(GameServer.State.BOX_BALANCE);
        if (balance <= 0) throw new GameServer.ApiError(1003, "no box to claim");
        int level = (int) s.num(GameServer.State.HOUSE_LEVEL);
        List<String> types = strings(r, "support_types");
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (int i = 0; i < balance; i++) {
            Map<String, Object> prize = new LinkedHashMap<>();
            prize.put("prize_type", types.isEmpty() ? "" : types.get(i % types.size()));
            prize.put("prize_value", (float) (1000 * level));
            prizes.add(prize);
        }
        s.set(GameServer.State.BOX_BALANCE, 0L);
        s.add(GameServer.State.COINS, 1000L * level * balance);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("box_balance", 0);
        out.put("prize_list", prizes);
        return out;
    }

    // ---- daily sign-in: a 7-day period whose day index follows the days the player signed ----

    static Map<String, Object> checkinInfo(GameServer.Request r, GameServer.State s) {
        String today = r.str("date", "");
        boolean[] signed = s.get(SIGNED_DAYS, new boolean[7]);
        int index = todayIndex(s, signed);
        List<Map<String, Object>> period = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("prize_value", SIGN_PRIZES[i]);
            item.put("checkined", signed[i]);
            item.put("date_name", dayName(today, i - index));
            item.put("prize_type", "");
            period.add(item);
        }
        int days = 0;
        for (boolean b : signed) if (b) days++;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checkined_days", days);
        out.put("checkined_today", signed[index]);
        out.put("current_period", period);
        return out;
    }

    static Map<String, Object> checkinSubmit(GameServer.Request r, GameServer.State s) {
        boolean[] signed = s.get(SIGNED_DAYS, new boolean[7]);
        int index = todayIndex(s, signed);
        if (signed[index]) throw new GameServer.ApiError(2001, "already signed today");
        signed[index] = true;
        s.set(SIGNED_DAYS, signed);
        s.add(SIGN_TOTAL, SIGN_PRIZES[index]);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("prize_value", (float) SIGN_PRIZES[index]);
        out.put("prize_type", "");
        return out;
    }

    /** Today's place in the period: the first day not signed, kept for the day once chosen. */
    static int todayIndex(GameServer.State s, boolean[] signed) {
        long kept = s.num(SIGN_DAY_INDEX) - 1;
        if (kept >= 0 && kept < 7) return (int) kept;
        int index = 0;
        while (index < 6 && signed[index]) index++;
        s.set(SIGN_DAY_INDEX, (long) index + 1);
        return index;
    }

    /** Name of the day `offset` days from today, in the form the app sent today's date. */
    static String dayName(String today, int offset) {
        if (offset == 0) return today;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(today));
            c.add(Calendar.DAY_OF_MONTH, offset);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return today + (offset > 0 ? "+" : "-") + Math.abs(offset);
        }
    }

    // ---- fights ----

    static Map<String, Object> fightConfig(GameServer.Request r, GameServer.State s) {
        List<Integer> charge = new ArrayList<>();
        for (int ms : FIGHTER_CHARGE_MS) charge.add(ms);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("fighter_uid", 100000L + s.add("fighter_seq", 1));
        out.put("accumulation", charge);
        out.put("empty_times", 3);
        return out;
    }

    static Map<String, Object> fightSubmit(GameServer.Request r, GameServer.State s) {
        int result = (int) r.num("result", 0);
        float value = result == 1 ? FIGHT_PRIZE : 0f;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("prize_type", "");
        record.put("prize_value", value);
        record.put("fighter_uid", r.num("fighter_uid", 0));
        record.put("result", result);
        record.put("timestamp", System.currentTimeMillis());
        List<Map<String, Object>> records = s.get(FIGHTS, new ArrayList<>());
        records.add(0, record);
        s.set(FIGHTS, records);
        if (result == 1) {
            s.add(FIGHT_PRIZE_TOTAL, (long) value);
            s.add(GameServer.State.COINS, (long) value);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("prize_value", value);
        out.put("prize_type", "");
        return out;
    }

    static Map<String, Object> fightHistory(GameServer.Request r, GameServer.State s) {
        List<Map<String, Object>> records = s.get(FIGHTS, new ArrayList<>());
        int limit = (int) r.num("limit", records.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("fight_records", new ArrayList<>(records.subList(0, Math.min(limit, records.size()))));
        return out;
    }

    // ---- new user ----

    static String rookieReward(GameServer.Request r, GameServer.State s) {
        if (s.num(ROOKIE_CLAIMED) > 0) throw new GameServer.ApiError(3001, "rookie reward already claimed");
        s.set(ROOKIE_CLAIMED, 1L);
        return "ok";
    }

    // ---- account ----

    static Map<String, Object> login(GameServer.Request r, GameServer.State s) {
        String type = r.str("account_type", "");
        String token = r.str("account_token", "");
        if (token.isEmpty()) throw new GameServer.ApiError(4001, "no account token");
        s.set(ACCOUNT_TYPE, type);
        s.set(USER_ID, "u" + Integer.toHexString((type + ":" + token).hashCode()));
        return account(s, 1);
    }

    static Map<String, Object> logout(GameServer.Request r, GameServer.State s) {
        s.set(ACCOUNT_TYPE, null);
        s.set(USER_ID, null);
        return account(s, 0);
    }

    /** The account the server holds now, with a fresh token (an anonymous one when nobody is signed in). */
    static Map<String, Object> account(GameServer.State s, int loginType) {
        String token = UUID.randomUUID().toString();
        s.set(AUTH_TOKEN, token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("err_msg", "");
        out.put("error_code", 0);
        out.put("user_id", s.get(USER_ID, ""));
        out.put("auth_token", token);
        out.put("login_type", loginType);
        out.put("register_time", 0L);
        return out;
    }

    private static List<String> strings(GameServer.Request r, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.body.get(key);
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (JsonElement x : a) out.add(x.isJsonNull() ? "" : x.getAsString());
        }
        return out;
    }
}
