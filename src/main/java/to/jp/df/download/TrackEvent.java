/*
 * An immutable value that holds one tracking event. toMap flattens it into a string map for
 * reporting. That map has eleven entries, and its page entry is read from the AutoTracker
 * singleton at the time of the call rather than from a stored field. equals and hashCode cover all
 * eleven stored fields. The second constructor fills in a default type and event, chosen by a bit
 * mask.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.Pair;

public final class TrackEvent {
    /**
     * All fields are final and assigned once in the primary constructor. Only type, event, origin
     * and action are null-checked there; the other references may be null.
     */
    private final long duration;
    private final String extra;
    private final String label;
    private final String source;
    private final TrackOrigin origin;
    private final TrackType type;
    private final TrackType.Event event;
    private final String target;
    private final long timestamp;
    private final String action;
    private final String value;

    public TrackEvent(String source, TrackType type, TrackType.Event event, TrackOrigin origin, String target, String label, long timestamp, long duration, String action, String value, String extra) {

        // toMap calls name() or getType() on type, event and origin, so these must be present.
        // They are checked here so a bad event fails at creation, not at reporting.
        Checks.checkParameterNotNull(type, StringDecoder.decode(""));
        Checks.checkParameterNotNull(event, StringDecoder.decode(""));
        Checks.checkParameterNotNull(origin, StringDecoder.decode(""));
        Checks.checkParameterNotNull(action, StringDecoder.decode(""));

        this.source = source;
        this.type = type;
        this.event = event;
        this.origin = origin;
        this.target = target;
        this.label = label;
        this.timestamp = timestamp;
        this.duration = duration;
        this.action = action;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Defaulting constructor. If mask has the 2 bit, type becomes TrackType.EVENT. If it has the 4
     * bit, event becomes TrackType.Event.CLICK. The values passed in are ignored in those cases.
     * For example, mask 6 gives an EVENT/CLICK event whatever was passed, while mask 0 or 1 keeps
     * both arguments. Other bits have no effect here.
     */
    public TrackEvent(String source, TrackType type, TrackType.Event event, TrackOrigin origin, String target, String label, long timestamp, long duration, String action, String value, String extra, int mask, ConstructorMarker constructorMarker) {
        this(source, (mask & 2) != 0 ? TrackType.EVENT : type, (mask & 4) != 0 ? TrackType.Event.CLICK : event, origin, target, label, timestamp, duration, action, value, extra);
    }

    public final Map<String, String> toMap() {

        // The eleven pairs go in a fixed order. target is not among them. In its place is the page
        // name of the tracker at call time.
        Pair[] pairs = new Pair[11];
        pairs[0] = PairFactory.pairOf(StringDecoder.decode(""), this.source);
        pairs[1] = PairFactory.pairOf(StringDecoder.decode(""), this.type.name());
        pairs[2] = PairFactory.pairOf(StringDecoder.decode(""), this.event.getType());
        pairs[3] = PairFactory.pairOf(StringDecoder.decode(""), this.origin.name());
        String pageKey = StringDecoder.decode("");
        // The page name is read on every call rather than stored. Two calls on the same event can
        // therefore give different maps if the page has changed.
        AutoTracker autoTracker = AutoTracker.getInstance();
        Checks.checkNotNull(autoTracker, StringDecoder.decode(""));
        pairs[4] = PairFactory.pairOf(pageKey, autoTracker.getPageName());
        pairs[5] = PairFactory.pairOf(StringDecoder.decode(""), this.label);
        // timestamp and duration are written as decimal strings, so every value handed to the
        // pairs is a String.
        pairs[6] = PairFactory.pairOf(StringDecoder.decode(""), String.valueOf(this.timestamp));
        pairs[7] = PairFactory.pairOf(StringDecoder.decode(""), String.valueOf(this.duration));
        pairs[8] = PairFactory.pairOf(StringDecoder.decode(""), this.action);
        pairs[9] = PairFactory.pairOf(StringDecoder.decode(""), this.value);
        pairs[10] = PairFactory.pairOf(StringDecoder.decode(""), this.extra);
        return MapFactory.mapOf(pairs);

    }

    /**
     * Compares every stored field, including target, which toMap leaves out. The two longs are
     * compared with ==.
     */
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof TrackEvent) {
                TrackEvent trackEvent = (TrackEvent) obj;
                if (Checks.areEqual((Object) this.source, (Object) trackEvent.source)) {
                    if (Checks.areEqual(this.type, trackEvent.type)) {
                        if (Checks.areEqual(this.event, trackEvent.event)) {
                            if (Checks.areEqual(this.origin, trackEvent.origin)) {
                                if (Checks.areEqual((Object) this.target, (Object) trackEvent.target)) {
                                    if (Checks.areEqual((Object) this.label, (Object) trackEvent.label)) {
                                        if (this.timestamp == trackEvent.timestamp) {
                                            if (this.duration == trackEvent.duration) {
                                                if (Checks.areEqual((Object) this.action, (Object) trackEvent.action)) {
                                                    if (Checks.areEqual((Object) this.value, (Object) trackEvent.value)) {
                                                        if (Checks.areEqual((Object) this.extra, (Object) trackEvent.extra)) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            return false;
        }
        return true;
    }

    /**
     * Folds the same eleven fields as equals, multiplying by 31 after each one and using 0 for
     * null references. Events that are equal therefore get equal hashes.
     */
    public int hashCode() {
        String str = this.source;
        int extraHash = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        TrackType trackType = this.type;
        hashCode = (hashCode + (trackType != null ? trackType.hashCode() : 0)) * 31;
        TrackType.Event event = this.event;
        hashCode = (hashCode + (event != null ? event.hashCode() : 0)) * 31;
        TrackOrigin trackOrigin = this.origin;
        hashCode = (hashCode + (trackOrigin != null ? trackOrigin.hashCode() : 0)) * 31;
        String text = this.target;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        text = this.label;
        // Each long is reduced to (int)(v ^ (v >>> 32)). For example, a timestamp of 0x100000002
        // gives 1 ^ 2 = 3.
        hashCode = ((((hashCode + (text != null ? text.hashCode() : 0)) * 31 + ((int) (this.timestamp ^ (this.timestamp >>> 32)))) * 31) + ((int) (this.duration ^ (this.duration >>> 32)))) * 31;
        text = this.action;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        text = this.value;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        text = this.extra;
        if (text != null) {
            extraHash = text.hashCode();
        }
        return hashCode + extraHash;
    }

    public String toString() {
        // Built by string concatenation, so null fields appear as the text null.
        return StringDecoder.decode("") + this.source + StringDecoder.decode("") + this.type + StringDecoder.decode("") + this.event + StringDecoder.decode("") + this.origin + StringDecoder.decode("") + this.target + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.duration + StringDecoder.decode("") + this.action + StringDecoder.decode("") + this.value + StringDecoder.decode("") + this.extra + StringDecoder.decode("");
    }

}
