/*
 * Sink for tracking events that also supplies the app key and session id.
 */
package to.jp.df.download;

import java.util.Map;

public interface TrackSender {
    String getAppKey();
    long getSessionId();
    void send(String userAction, String type, Map<String, String> data);
}
