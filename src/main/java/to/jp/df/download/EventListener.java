package to.jp.df.download;

import java.util.Map;

/** Receives a named event with its data. */
public interface EventListener {
    void onEvent(String eventName, Map<String, Object> data);
}
