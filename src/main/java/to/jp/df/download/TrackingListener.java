package to.jp.df.download;

import com.cloud.typedef.TrackType;

/** Listener of the launches and ad events that the track-node chain records (TrackerHub hands them on). */
public interface TrackingListener {
    void onPushClicked(String pushId);

    void onNotificationClicked(String pushId, String message, boolean ongoing);

    void onAdEvent(TrackType.Ad ad, String eventName, String category, String label, String extra);
}
