/*
 * Sends named events to AppLogFacade.logEvent after adding one fixed entry with the value 1 to the
 * parameters. Calls with an empty event name are dropped.
 */
package to.jp.df.download;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger3 {

    public static void logEvent(String eventName, JSONObject params) {
        if(StringUtils2.isEmpty(eventName)) {
            return;
        }
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // The caller's own params object receives this entry, because it is changed in place
            // rather than copied.
            params.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogFacade.logEvent(null, StringDecoder.decode(""), eventName, null, 0L, 0L, params);
    }

    /**
     * Copies every Bundle entry into a fresh JSON object. If one put throws, the remaining keys
     * are skipped, but the event is still logged.
     */
    public static void logBundleEvent(String eventName, Bundle bundle) {
        if(StringUtils2.isEmpty(eventName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), 1);
            if(bundle != null) {
                for (String key : bundle.keySet()) {
                    jsonObject.put(key,bundle.get(key));
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        AppLogFacade.logEvent(null, StringDecoder.decode(""), eventName, null, 0L, 0L, jsonObject);
    }
}
