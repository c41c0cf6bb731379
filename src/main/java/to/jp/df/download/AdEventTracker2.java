package to.jp.df.download;

import com.cloud.typedef.TrackType;

import java.util.HashMap;
import java.util.Map;

/** Ad events of AdTracker into the track chain (TrackerHub) and plain events straight to the tracker's sender. */
final class AdEventTracker2 {
    private AdEventTracker2() {
    }

    static void trackAd(TrackType.Ad ad, String adType, String placement, String extra) {
        TrackerHub.Companion.instanceOrCreate().onAdEvent(ad, adType, placement, extra, null);
    }

    static void track(String eventType) {
        EventReporter4.trackEvent(eventType, new HashMap<>());
    }

    static void trackFlagged(String eventType, String adUnit, boolean isAdMob) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_unit", adUnit);
        params.put("admob", String.valueOf(isAdMob));
        EventReporter4.trackEvent(eventType, params);
    }
}
