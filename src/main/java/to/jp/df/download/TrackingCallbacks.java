package to.jp.df.download;

import com.cloud.typedef.TrackType;

/** TrackerHub's ad tracker: an ad event becomes an ad node of the track chain; launches only set the origin. */
final class TrackingCallbacks implements TrackingListener {

    @Override
    public void onPushClicked(String pushId) {
    }

    @Override
    public void onNotificationClicked(String pushId, String message, boolean ongoing) {
    }

    @Override
    public void onAdEvent(TrackType.Ad ad, String eventName, String category, String label, String extra) {
        AdTrackNode node = new AdTrackNode();
        node.setAdType(ad);
        node.setLabel(eventName);
        node.setPageName(category);
        node.setAdName(label);
        node.setTime(System.currentTimeMillis());
        TrackManager.tracker.append(node);
    }
}
