/*
 * Value object for one tracked event. The constructor passes origin and category to
 * Checks.checkParameterNotNull and sets trackType to EVENT. toMap flattens the fields into string
 * pairs for reporting, reading the current page name from AutoTracker at call time. equals and
 * hashCode both cover the eleven constructor fields but not trackType, which never varies.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.Pair;

public final class TrackEvent2 {
    private String name;
    private TrackType.Event eventType;
    private TrackOrigin origin;
    private String source;
    private String target;
    private long startTime;
    private long endTime;
    private String category;
    private String label;
    private String value;
    private String extra;
    private TrackType trackType;

    public TrackEvent2(String name, TrackType.Event eventType, TrackOrigin origin, String source, String target, long startTime, long endTime, String category, String label, String value, String extra) {
        super();
        // origin is dereferenced by toMap through origin.name(), so it must not be null.
        Checks.checkParameterNotNull(origin, StringDecoder.decode( "" ));
        Checks.checkParameterNotNull(category, StringDecoder.decode( "" ));
        this.name = name;
        this.eventType = eventType;
        this.origin = origin;
        this.source = source;
        this.target = target;
        this.startTime = startTime;
        this.endTime = endTime;
        this.category = category;
        this.label = label;
        this.value = value;
        this.extra = extra;
        this.trackType = TrackType.EVENT;
    }

    public final Map<String, String> toMap() {
        // source does not appear in the map, and the page name is fetched on each call, so two
        // calls can differ. A null eventType maps to a null value, while a null trackType or
        // origin would throw.
        return MapFactory.create( new Pair[] { PairFactory.create(StringDecoder.decode(""), this.name), PairFactory.create(StringDecoder.decode(""), this.trackType.name()), PairFactory.create(StringDecoder.decode(""), this.eventType != null ? this.eventType.getType() : null), PairFactory.create(StringDecoder.decode(""), this.origin.name()), PairFactory.create(StringDecoder.decode(""), AutoTracker.getInstance().getPageName()), PairFactory.create(StringDecoder.decode(""), this.target), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.startTime)), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.endTime)), PairFactory.create(StringDecoder.decode(""), this.category), PairFactory.create(StringDecoder.decode(""), this.label), PairFactory.create(StringDecoder.decode(""), this.value), PairFactory.create(StringDecoder.decode(""), this.extra) } );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other instanceof TrackEvent2) {
            TrackEvent2 event = (TrackEvent2)other;
            // Any two events built from equal arguments compare equal; the longs use ==, and every
            // other field goes through Checks.areEqual.
            return Checks.areEqual(this.name, event.name) && Checks.areEqual(this.eventType, event.eventType) && Checks.areEqual(this.origin, event.origin) && Checks.areEqual(this.source, event.source) && Checks.areEqual(this.target, event.target) && (this.startTime == event.startTime) && (this.endTime == event.endTime) && Checks.areEqual(this.category, event.category) && Checks.areEqual(this.label, event.label) && Checks.areEqual(this.value, event.value) && Checks.areEqual(this.extra, event.extra);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each step adds one field's hash (0 for null) and multiplies by 31, in the same field
        // order that equals compares.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (eventType != null ? eventType.hashCode() : 0)) * 31;
        result = (result + (origin != null ? origin.hashCode() : 0)) * 31;
        result = (result + (source != null ? source.hashCode() : 0)) * 31;
        result = (result + (target != null ? target.hashCode() : 0)) * 31;
        // Each long time is folded into an int by xoring its high and low halves; startTime 1
        // contributes 1.
        result = ((result + (int)(startTime ^ startTime >>> 32)) * 31 + (int)(endTime ^ endTime >>> 32)) * 31;
        result = (result + (category != null ? category.hashCode() : 0)) * 31;
        result = (result + (label != null ? label.hashCode() : 0)) * 31;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        return result + (extra != null ? extra.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Every field is concatenated in constructor order, and null fields print as "null".
        return StringDecoder.decode( "" ) + this.name + StringDecoder.decode( "" ) + this.eventType + StringDecoder.decode( "" ) + this.origin + StringDecoder.decode( "" ) + this.source + StringDecoder.decode( "" ) + this.target + StringDecoder.decode( "" ) + this.startTime + StringDecoder.decode( "" ) + this.endTime + StringDecoder.decode( "" ) + this.category + StringDecoder.decode( "" ) + this.label + StringDecoder.decode( "" ) + this.value + StringDecoder.decode( "" ) + this.extra + StringDecoder.decode( "" );
    }
}
