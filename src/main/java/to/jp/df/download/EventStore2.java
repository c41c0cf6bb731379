package to.jp.df.download;

import org.json.JSONArray;
import org.json.JSONObject;

/** Keeps the sampled records of each type until they are sent. */
public interface EventStore2 {
    void append(String type, JSONObject record);

    JSONArray get(String type);

    void remove(String type);
}
