package to.jp.df.download;

import com.cloud.typedef.TrackType;

/** Node of the track chain for a click on a view (DefaultTracker.trackAction); sent as a TrackEvent. */
public final class ClickTrackEvent extends TrackNode {
    private String label2;
    private String category;

    public ClickTrackEvent() {
        setType(TrackType.EVENT);
        setTime(System.currentTimeMillis());
    }

    public final String getLabel2() {
        return label2;
    }

    public final void setLabel2(String label2) {
        this.label2 = label2;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}
