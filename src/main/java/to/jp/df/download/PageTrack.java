/*
 * Records one page visit as a TrackNode of type PAGE. The constructor captures the sender's
 * session id as pageName2, a timestamp from the inherited getTime(), and the elapsed-realtime
 * clock. Start and end times, page and referrer are set later through setters, and the two
 * captured times have no setters.
 */
package to.jp.df.download;

import android.os.SystemClock;

import com.cloud.typedef.TrackType;

public final class PageTrack extends TrackNode {
    public PageTrack() {
        super();
        this.setType(TrackType.PAGE);
        TrackSender sender = AutoTracker.getSender();
        // The constructor requires AutoTracker's sender to exist already, so a PageTrack cannot be
        // built before the sender is available.
        Checks.checkNotNullExpressionValue(sender, StringDecoder.decode(""));
        this.setPageName2(String.valueOf(sender.getSessionId()));
        this.timestamp = this.getTime();
        // SystemClock.elapsedRealtime() keeps counting during deep sleep and ignores wall-clock
        // changes, so durations measured from it hold up when the user changes the time.
        this.realtimeStart = SystemClock.elapsedRealtime();
    }
    
    private long startTime;
    
    private TrackType.Page page;
    private String pageName2;
    private String referrer;
    
    private long timestamp;
    
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public final long getStartTime() {
        return startTime;
    }
    
    public final long getTimestamp() {
        return this.timestamp;
    }
    
    public final void setPage(TrackType.Page page) {
        this.page = page;
    }
    
    public final void setPageName2(String pageName2) {
        this.pageName2 = pageName2;
    }
    
    public final String getPageName2() {
        return this.pageName2;
    }
    
    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }
    
    public final String getReferrer() {
        return this.referrer;
    }
    
    private long endTime;
    
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public final long getEndTime() {
        return this.endTime;
    }
    
    private long realtimeStart;
    
    
    public final long getRealtimeStart() {
        return this.realtimeStart;
    }
}
