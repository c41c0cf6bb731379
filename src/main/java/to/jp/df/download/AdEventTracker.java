/*
 * Reports placement events for one placement ID through PrivacyManager, each with the placement ID
 * and a client position. Some reports also drive PrivacyManager actions: a click opens the user
 * agreement, a close opens the privacy policy, and a finish accepts everything before it reports.
 */
package to.jp.df.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdEventTracker {
    private String placementId;
    private Context context;

    public AdEventTracker(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Builds the action name as a prefix plus the given action and fills a fresh map on each call;
     * a null placementId is stored as a null value.
     */
    private void trackEvent(String action, String clientPos) {
        String eventLabel = StringDecoder.decode("");
        String actionPrefix = StringDecoder.decode("");
        String actionName = actionPrefix + action;
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), placementId);
        params.put(StringDecoder.decode(""), clientPos);
        PrivacyManager.getInstance(context).trackEvent(eventLabel, actionName, params);
    }

    public void reportImpression() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void reportClick() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyManager.getInstance(context).openUserAgreement();
    }

    public void reportClose() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyManager.getInstance(context).openPrivacyPolicy();
    }

    /**
     * Acceptance happens first, so the event is recorded after the state has changed.
     */
    public void reportFinish() {
        PrivacyManager.getInstance(context).acceptAll();
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Reports only while the privacy policy is not yet accepted; once it is accepted, the call
     * does nothing.
     */
    public void reportIfNotReady() {
        if (!PrivacyManager.getInstance(context).isAcceptedPrivacyPolicy()) {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
