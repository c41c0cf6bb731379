/*
 * Holds one analytics event and builds it through the nested factory, which gathers a new token,
 * the tracker's current origin and page name, an id from TokenUtil and the current wall-clock
 * time, plus an id from SessionManager. toMap flattens the record into key/value strings for
 * sending. Its page entry is read from the AutoTracker singleton when toMap runs, not from the
 * stored url. equals and hashCode use the eight constructor fields, and the type field, fixed to
 * TrackType.EVENT, takes part in neither.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

import java.util.Map;

public final class EventRecord2 {
    /**
     * Shared factory instance; passing a null ConstructorMarker only selects EventFactory's public
     * constructor, which delegates to the private one.
     */
    public static final EventFactory factory = new EventFactory((ConstructorMarker) null);
    
    
    private String sessionId;
    /**
     * May be null; toMap then writes a null value for the event-type entry instead of calling
     * getType().
     */
    private TrackType.Event event;
    private String name;
    private String url;
    private long startTime;
    private long endTime;
    private String value;
    private String label;
    
    public final Map<String, String> toMap() {
        AutoTracker tracker = AutoTracker.getInstance();
        Checks.checkNotNullExpressionValue(tracker, StringDecoder.decode(""));
        // Each key comes from StringDecoder. The numeric times become decimal strings, so
        // startTime 1500 is sent as "1500", while sessionId, the event type and label can be null
        // values.
        return MapKt.mapOf(PairsKt.to(StringDecoder.decode(""), sessionId),
                PairsKt.to(StringDecoder.decode(""), type.name()),
                PairsKt.to(StringDecoder.decode(""), event != null ? event.getType() : null),
                PairsKt.to(StringDecoder.decode(""), name),
                PairsKt.to(StringDecoder.decode(""), tracker.getPageName()),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(startTime)),
                PairsKt.to(StringDecoder.decode(""), String.valueOf(endTime)),
                PairsKt.to(StringDecoder.decode(""), value),
                PairsKt.to(StringDecoder.decode(""), label));
    }
    
    /**
     * Declared after toMap but assigned in the constructor, and always TrackType.EVENT, so
     * type.name() in toMap cannot meet a null.
     */
    private TrackType type;
    
    public EventRecord2(
            String sessionId,
            TrackType.Event event,
            String name,
            String url,
            long startTime,
            long endTime,
            String value,
            String label
    ) {
        // Only name and value are required; the checks run before any field is assigned, so a
        // failing check leaves no half-filled record.
        Checks.checkNotNullParameter(name, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        this.sessionId = sessionId;
        this.event = event;
        this.name = name;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.value = value;
        this.label = label;
        this.type = TrackType.EVENT;
    }
    
    @Override
    public String toString() {
        return StringDecoder.decode("") +
                sessionId +
                StringDecoder.decode("") +
                event +
                StringDecoder.decode("") +
                name +
                StringDecoder.decode("") +
                url +
                StringDecoder.decode("") +
                startTime +
                StringDecoder.decode("") +
                endTime +
                StringDecoder.decode("") +
                value +
                StringDecoder.decode("") +
                label +
                StringDecoder.decode("");
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof EventRecord2) {
            EventRecord2 otherData = (EventRecord2) other;
            // Compares the same fields that hashCode mixes, in the same order, which keeps the two
            // consistent.
            if (Checks.areEqual((Object) this.sessionId, (Object) otherData.sessionId) &&
                    Checks.areEqual(this.event, otherData.event) &&
                    Checks.areEqual((Object) this.name, (Object) otherData.name) &&
                    Checks.areEqual((Object) this.url, (Object) otherData.url) &&
                    this.startTime == otherData.startTime &&
                    this.endTime == otherData.endTime &&
                    Checks.areEqual((Object) this.value, (Object) otherData.value) &&
                    Checks.areEqual((Object) this.label, (Object) otherData.label)) {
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
        // Each step multiplies by 31 and adds the next field's hash, so a null field adds 0.
        result = result * 31 + (event != null ? event.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (url != null ? url.hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves; for startTime
        // 2^32+1 the XOR gives 2^32, which the int cast turns into 0.
        result = result * 31 + (int) (startTime ^ (startTime >>> 32));
        result = result * 31 + (int) (endTime ^ (endTime >>> 32));
        result = result * 31 + (value != null ? value.hashCode() : 0);
        result = result * 31 + (label != null ? label.hashCode() : 0);
        return result;
    }
    
    public static final class EventFactory {
        private EventFactory() {
        }
        
        public EventFactory(ConstructorMarker marker) {
            this();
        }
        
        /**
         * Calls AutoTracker.getInstance() once for the origin and again for the page name,
         * checking each result before it is used.
         */
        public final EventRecord2 create(TrackType.Event event, String label) {
            String sessionId = TokenUtil.newToken();
            AutoTracker tracker = AutoTracker.getInstance();
            Checks.checkNotNullExpressionValue(tracker, StringDecoder.decode(""));
            String name = tracker.getTrackOrigin().name();
            tracker = AutoTracker.getInstance();
            Checks.checkNotNullExpressionValue(tracker, StringDecoder.decode(""));
            String url = tracker.getPageName();
            // start is whatever TokenUtil.nextId() returns, while end is
            // System.currentTimeMillis() at the moment of creation.
            long start = TokenUtil.nextId();
            long end = System.currentTimeMillis();
            // sessionId gets a fresh TokenUtil.newToken() on each create call, while value holds
            // the id from SessionManager.
            String value = SessionManager.Companion.getOrCreateSessionId();
            return new EventRecord2(sessionId, event, name, url, start, end, value, label);
        }
    }
}
