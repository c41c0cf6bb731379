/*
 * An AD-typed track node. Construction sets the type to AD and takes the current sender's session
 * id, converted to a string, as the ad id. The ad type and ad name stay null until a caller sets
 * them.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public final class AdTrackNode extends TrackNode {

    {
        setType(TrackType.AD);
        TrackSender sender = AutoTracker.getSender();
        // The sender is checked for null before its session id is read. The node cannot be built
        // until AutoTracker has a sender.
        Checks.checkNotNull(sender, StringDecoder.decode(""));
        setAdId(String.valueOf(sender.getSessionId()));
    }

    private TrackType.Ad adType;
    private String adId;
    private String adName;

    public final TrackType.Ad getAdType() {
        return this.adType;
    }

    public final void setAdType(TrackType.Ad obj) {
        this.adType = obj;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final void setAdId(String obj) {
        this.adId = obj;
    }

    public final void setAdName(String name) {
        this.adName = name;
    }

    public final String getAdName() {
        return this.adName;
    }
}
