package to.jp.df.download;

import java.util.HashMap;
import java.util.Map;

/** Reports a prize the player took: which prize, the multiplier won on it and the value in the end. */
public final class StatsHelper {
    public static final StatsHelper instance = new StatsHelper();

    private StatsHelper() {
    }

    public final void track(String event, String prizeName, float rate, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put("prize", prizeName == null ? "" : prizeName);
        data.put("rate", rate);
        data.put("value", value == null ? "" : value);
        AppLogger.instance.report(event, data);
    }
}
