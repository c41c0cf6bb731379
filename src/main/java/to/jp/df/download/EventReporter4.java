/*
 * Logs each event with its parameters at error level, then hands it to AutoTracker's sender, but
 * only after the tracker is initialized. The parameters are copied and two default entries are
 * added before the send.
 */
package to.jp.df.download;

import java.util.HashMap;
import java.util.Map;

public class EventReporter4 {
    public static void trackEvent(String expression, Map<String, String> parameters) {
        trackEventWithTag(expression, parameters, "");
    }
    
    public static void trackEventWithTag(
            String expression,
            Map<String, String> parameters,
            String tag
    ) {
        // Logs even when the tracker is not yet initialized, so events dropped before
        // initialization still show up in the log.
        Logger4.error(StringDecoder.decode("") + tag, expression + ' ' + parameters);
        if (AutoTracker.isInitialized()) {
            TrackSender sender = AutoTracker.getSender();
            sender.send(StringDecoder.decode(""), expression, defaultParams(parameters));
        }
    }
    
    private static Map<String, String> defaultParams(Map<String,String> extraMap) {
        // A null parameter map is passed on as null, without the default entries.
        if (extraMap == null) {
            return null;
        }
        
        // Copies the map so the caller's map is left unchanged; each put overwrites any caller
        // entry that has the same decoded key.
        HashMap retMap = new HashMap(extraMap);
        retMap.put(StringDecoder.decode(""), Defaults.KEY);
        retMap.put(StringDecoder.decode(""), AutoTracker.getInstance().getAppName());
        return retMap;
    }
}
