package to.jp.df.download;

import java.util.Map;

/** What the privacy module needs from the app: consent switches, event tracking, user, policy links, channel. */
public interface AnalyticsTracker2 {
    /** Personalized ads allowed or not. */
    void setEnabled(boolean enable);

    /** Usage collection allowed or not. */
    void setDebug(boolean debug);

    void track(String category, String key, String value);

    void trackWithParams(String category, String key, Map<String, Object> params);

    String getToken();

    /** The privacy policy's URL. */
    String getSettings();

    /** The user agreement's URL. */
    String getPrivateSettings();

    String getChannel();
}
