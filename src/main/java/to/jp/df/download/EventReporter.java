package to.jp.df.download;

import java.util.Map;

public interface EventReporter {
    void report(String event, String key, Object value);

    void report(String event, Map<String, Object> params);
}
