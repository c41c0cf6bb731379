// Stand-in for the game server's board endpoints (part of the GameServer stand-in, see GameServer.java): dice spent
// and won by video, chip fragments claimed on a chip tile, the balances, a tile's reward (coin / diamond / tarot
// card), the double-reward spin, diamonds spent on a roadblock, the gift after a round and the treasure box.
// Each answer comes from the request and the in-memory state. The app hides its own prize types, so a prize answers
// the type the request names (event_name or prize_type, else ""); prizes won are credited to State.COINS.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BoardEndpoints {
    static final String MONOPOLY = "/game/coinplus/walking/monopoly/";

    /** Dice a reward video gives. */
    public static final long VIDEO_DICE = 5;
    /** Prize of a board tile (coin, diamond or card tile) and of the gift after a round. */
    public static final long TILE_PRIZE = 100;
    /** The two cards not picked on a tarot tile show these. */
    public static final long[] TAROT_OTHER_PRIZES = {50, 200};
    /** Multipliers of the double-reward spin, taken in turn. */
    public static final float[] SPIN_RATES = {2f, 1.5f, 10f, 1f};
    /** Treasure box: its prize and the seconds until it can be opened again. */
    public static final long BOX_PRIZE = 300;
    public static final long BOX_SECONDS = 600;
    /** Chip fragments: types 1 and 2, their names, how many make a whole chip, and fragments per claim. */
    static final String[] CHIP_NAMES = {"", "Phone chip", "Earbuds chip"};
    static final float CHIP_LIMIT = 100f;
    static final float CHIP_DELTA = 5f;
    /** Error codes the app knows: box not ready (TreasureBoxView), gift already taken (MonopolyPresenter). */
    public static final int ERR_BOX_NOT_READY = 20801;
    public static final int ERR_GIFT_TAKEN = 21109;

    // state keys of this group
    public static final String SPINS = "spins";
    public static final String GIFTS = "gifts";
    public static final String BOX_READY_AT = "box_ready_at";
    public static final String ROADBLOCKS_REMOVED = "roadblocks_removed";
    public static final String TURNS = "turns";

    private BoardEndpoints() {
    }

    static void register(GameServer server) {
        server.on(MONOPOLY + "reduce_dice", (req, st) -> {
            if (st.num(GameServer.State.DICE) <= 0) throw new GameServer.ApiError(1, "no dice left");
            st.add(TURNS, 1);
            return diceBalance(st.add(GameServer.State.DICE, -1));
        });

        server.on(MONOPOLY + "claim_dice_by_video", (req, st) -> {
            long balance = st.add(GameServer.State.DICE, VIDEO_DICE);
            st.add("rewarded_dice", VIDEO_DICE);
            Map<String, Object> info = diceBalance(balance);
            info.put("dice_video_available", balance < st.num(GameServer.State.DEFAULT_DICE));
            info.put("rewarded_dice", st.num("rewarded_dice"));
            return info;
        });

        server.on(MONOPOLY + "claime_fragment", (req, st) -> {
            int type = (int) (st.num(StartEndpoints.CHIP_CLAIMS) % 2) + 1;
            List<Map<String, Object>> chips = st.get(StartEndpoints.FRAGMENTS + "_list", new ArrayList<>());
            Map<String, Object> chip = null;
            for (Map<String, Object> c : chips) {
                if (((Number) c.get("type")).intValue() == type) chip = c;
            }
            if (chip == null) {
                chip = new LinkedHashMap<>();
                chip.put("type", type);
                chip.put("name", CHIP_NAMES[type]);
                chip.put("balance", 0f);
                chip.put("total", CHIP_LIMIT);
                chip.put("limit", CHIP_LIMIT);
                chips.add(chip);
            }
            float balance = ((Number) chip.get("balance")).floatValue() + CHIP_DELTA;
            chip.put("balance", balance);
            st.set(StartEndpoints.FRAGMENTS + "_list", chips);
            st.add(StartEndpoints.FRAGMENTS, 1);
            st.add(StartEndpoints.CHIP_CLAIMS, 1);
            st.set(StartEndpoints.CHIP_DAY, StartEndpoints.today(req).toString());
            Map<String, Object> change = new LinkedHashMap<>(chip);
            change.put("delta", CHIP_DELTA);
            List<Map<String, Object>> changes = new ArrayList<>();
            changes.add(change);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("changes", changes);
            return out;
        });

        server.on(MONOPOLY + "balance_info", (req, st) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("coins_balance", st.num(GameServer.State.DIAMONDS));
            out.put("pcoin_balance", (float) st.num(GameServer.State.COINS));
            out.put("show_withdraw", false);
            return out;
        });

        server.on(MONOPOLY + "claim_event_reward", (req, st) -> {
            String type = req.str("event_name", "");
            st.add(GameServer.State.COINS, TILE_PRIZE);
            Map<String, Object> prize = prize(type, TILE_PRIZE);
            List<Map<String, Object>> others = new ArrayList<>();
            for (long value : TAROT_OTHER_PRIZES) {
                Map<String, Object> other = prize(type, value);
                other.put("picked", false);
                others.add(other);
            }
            prize.put("tarot_other_prizes", others);
            prize.put("diamond_balance", st.num(GameServer.State.DIAMONDS));
            return prize;
        });

        server.on(MONOPOLY + "spin_double_reward", (req, st) -> {
            float value = (float) req.num("prize_value", 0);
            float rate = SPIN_RATES[(int) (st.add(SPINS, 1) - 1) % SPIN_RATES.length];
            float newValue = value * rate;
            st.add(GameServer.State.COINS, (long) (newValue - value));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("prize_type", req.str("prize_type", ""));
            out.put("new_value", newValue);
            out.put("rate", rate);
            return out;
        });

        server.on(MONOPOLY + "consume_diamond", (req, st) -> {
            long count = req.num("diamond_count", 0);
            if (count <= 0 || st.num(GameServer.State.DIAMONDS) < count) {
                throw new GameServer.ApiError(2, "not enough diamonds");
            }
            st.add(ROADBLOCKS_REMOVED, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("diamond_balance", st.add(GameServer.State.DIAMONDS, -count));
            return out;
        });

        server.on(MONOPOLY + "obtain_gift", (req, st) -> {
            if (st.num(GIFTS) > 0) throw new GameServer.ApiError(ERR_GIFT_TAKEN, "gift already taken");
            st.add(GIFTS, 1);
            st.add(GameServer.State.COINS, TILE_PRIZE);
            Map<String, Object> out = new LinkedHashMap<>();
            Map<String, Object> info = prize(req.str("type", ""), TILE_PRIZE);
            info.put("balance", (float) st.num(GameServer.State.COINS));
            out.put("prize_info", info);
            return out;
        });

        server.on(MONOPOLY + "treasure_box_info", (req, st) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("countdown", Math.max(0, (st.num(BOX_READY_AT) - System.currentTimeMillis() + 999) / 1000));
            return out;
        });

        server.on(MONOPOLY + "claim_treasure_box", (req, st) -> {
            if (st.num(BOX_READY_AT) > System.currentTimeMillis()) {
                throw new GameServer.ApiError(ERR_BOX_NOT_READY, "box not ready");
            }
            st.set(BOX_READY_AT, System.currentTimeMillis() + BOX_SECONDS * 1000);
            st.add(GameServer.State.COINS, BOX_PRIZE);
            return prize("", BOX_PRIZE);
        });
    }

    private static Map<String, Object> diceBalance(long balance) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dice_balance", balance);
        return out;
    }

    private static Map<String, Object> prize(String type, long value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("prize_type", type);
        out.put("prize_value", value);
        return out;
    }
}
