/*
 * Holds one tracked page or action record in sixteen fields set through the constructor; only
 * pageUrl has a getter here. toMap flattens the record into key/value strings for sending: the
 * numeric times and durations go through String.valueOf, and the tracker's current page name is
 * added at call time. equals and hashCode cover all sixteen fields, so records with equal values
 * behave as the same key in hash maps and sets.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

import java.util.Map;

public final class TrackRecord {
    
    /**
     * sessionId, referrer, pageUrl, label, extra and value may be null; type, page, origin, action
     * and category are checked non-null by the constructor.
     */
    private String sessionId;
    private TrackType type;
    private TrackType.Page page;
    private TrackOrigin origin;
    private String referrer;
    private String pageUrl;
    private long startTime;
    private long endTime;
    private String action;
    private long duration;
    
    /**
     * Like startTime, endTime and duration, these are plain longs that toMap sends as decimal
     * strings, so 0 becomes "0", not an absent entry.
     */
    private long loadTime;
    private long elapsed;
    private String category;
    private String label;
    private String extra;
    private String value;
    
    public final String getPageUrl() {
        return pageUrl;
    }
    
    /**
     * type, page and origin can be dereferenced here without null checks because the constructor
     * rejects null for all three.
     */
    public final Map<String, String> toMap() {
        AutoTracker tracker = AutoTracker.getInstance();
        Checks.checkNotNullExpressionValue(tracker, StringDecoder.decode(""));
        // Writes sixteen pairs, one of them the tracker's page name; referrer is compared in
        // equals but is not among the values written here.
        return MapKt.mapOf(PairsKt.to(StringDecoder.decode(""), sessionId),
                PairsKt.to(StringDecoder.decode(""), type.name()),
                PairsKt.to(StringDecoder.decode(""), page.getType()),
                PairsKt.to(StringDecoder.decode(""), origin.name()),
                PairsKt.to(StringDecoder.decode(""), tracker.getPageName()),
                PairsKt.to(StringDecoder.decode(""), pageUrl),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(startTime)),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(endTime)),
                PairsKt.to(StringDecoder.decode(""), action),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(duration)),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(loadTime)),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(elapsed)),
                PairsKt.to(StringDecoder.decode(""), category),
                PairsKt.to(StringDecoder.decode(""), label),
                PairsKt.to(StringDecoder.decode(""), extra),
                PairsKt.to(StringDecoder.decode(""), value));
    }
    
    /**
     * The parameters follow the field order, which equals, hashCode and toString also follow.
     */
    public TrackRecord(String sessionId, TrackType type, TrackType.Page page,
            TrackOrigin origin, String referrer, String pageUrl, long startTime, long endTime,
            String action, long duration, long loadTime, long elapsed, String category, String label,
            String extra,
            String value) {
        // All five checks run before any assignment, so a null in a required argument fails before
        // any field is set.
        Checks.checkNotNullParameter(type, StringDecoder.decode(""));
        Checks.checkNotNullParameter(page, StringDecoder.decode(""));
        Checks.checkNotNullParameter(origin, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        this.sessionId = sessionId;
        this.type = type;
        this.page = page;
        this.origin = origin;
        this.referrer = referrer;
        this.pageUrl = pageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.action = action;
        this.duration = duration;
        this.loadTime = loadTime;
        this.elapsed = elapsed;
        this.category = category;
        this.label = label;
        this.extra = extra;
        this.value = value;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof TrackRecord) {
            TrackRecord otherData = (TrackRecord) other;
            // Object fields are compared with Checks.areEqual and long fields with ==, in the same
            // order used by hashCode.
            if (Checks.areEqual((Object) this.sessionId, (Object) otherData.sessionId) &&
                    Checks.areEqual(this.type, otherData.type) &&
                    Checks.areEqual(this.page, otherData.page) &&
                    Checks.areEqual(this.origin, otherData.origin) &&
                    Checks.areEqual((Object) this.referrer, (Object) otherData.referrer) &&
                    Checks.areEqual((Object) this.pageUrl, (Object) otherData.pageUrl) &&
                    this.startTime == otherData.startTime &&
                    this.endTime == otherData.endTime &&
                    Checks.areEqual((Object) this.action, (Object) otherData.action) &&
                    this.duration == otherData.duration &&
                    this.loadTime == otherData.loadTime &&
                    this.elapsed == otherData.elapsed &&
                    Checks.areEqual((Object) this.category, (Object) otherData.category) &&
                    Checks.areEqual((Object) this.label, (Object) otherData.label) &&
                    Checks.areEqual((Object) this.extra, (Object) otherData.extra) &&
                    Checks.areEqual((Object) this.value, (Object) otherData.value)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = result * 31 + (type != null ? type.hashCode() : 0);
        result = result * 31 + (page != null ? page.hashCode() : 0);
        result = result * 31 + (origin != null ? origin.hashCode() : 0);
        result = result * 31 + (referrer != null ? referrer.hashCode() : 0);
        result = result * 31 + (pageUrl != null ? pageUrl.hashCode() : 0);
        // Each long is folded by XOR of its two halves; a duration of -1 has all 64 bits set, so
        // the XOR gives 0xFFFFFFFF00000000 and the int cast yields 0.
        result = result * 31 + (int) (startTime ^ (startTime >>> 32));
        result = result * 31 + (int) (endTime ^ (endTime >>> 32));
        result = result * 31 + (action != null ? action.hashCode() : 0);
        result = result * 31 + (int) (duration ^ (duration >>> 32));
        result = result * 31 + (int) (loadTime ^ (loadTime >>> 32));
        result = result * 31 + (int) (elapsed ^ (elapsed >>> 32));
        result = result * 31 + (category != null ? category.hashCode() : 0);
        result = result * 31 + (label != null ? label.hashCode() : 0);
        result = result * 31 + (extra != null ? extra.hashCode() : 0);
        result = result * 31 + (value != null ? value.hashCode() : 0);
        return result;
    }
    
    @Override
    public String toString() {
        // Puts a decoded label before each field in declaration order; string concatenation prints
        // a null field as "null".
        return StringDecoder.decode("") +
                sessionId +
                StringDecoder.decode("") +
                type +
                StringDecoder.decode("") +
                page +
                StringDecoder.decode("") +
                origin +
                StringDecoder.decode("") +
                referrer +
                StringDecoder.decode("") +
                pageUrl +
                StringDecoder.decode("") +
                startTime +
                StringDecoder.decode("") +
                endTime +
                StringDecoder.decode("") +
                action +
                StringDecoder.decode("") +
                duration +
                StringDecoder.decode("") +
                loadTime +
                StringDecoder.decode("") +
                elapsed +
                StringDecoder.decode("") +
                category +
                StringDecoder.decode("") +
                label +
                StringDecoder.decode("") +
                extra +
                StringDecoder.decode("") +
                value +
                StringDecoder.decode("");
    }
}
