package to.jp.df.download;

import java.util.HashMap;
import java.util.Map;

public final class ExtraParamReporter implements EventReporter {
    private final HashMap<String, Object> commonParams;

    public ExtraParamReporter(HashMap<String, Object> commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public void report(String event, String key, Object value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        HashMap<String, Object> map = new HashMap<>();
        if (value == null) {
            value = "";
        }

        map.put(key, value);
        this.report(event, (Map<String, Object>) map);
    }

    @Override
    public void report(String event, Map<String, Object> params) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));
        boolean empty;
        if (this.commonParams != null && !this.commonParams.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }

        // Common parameters are added to every reported event
        if (!empty) {
            params.putAll((Map) this.commonParams);
        }

        AppLogger.instance.report(event, params);
    }
}
