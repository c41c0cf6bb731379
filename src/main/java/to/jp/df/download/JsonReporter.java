/*
 * Reporter that names its event and consumes a JSON object payload.
 */
package to.jp.df.download;

import org.json.JSONObject;

public interface JsonReporter {
    String getEventName();
    void handleJson(JSONObject data);
}
