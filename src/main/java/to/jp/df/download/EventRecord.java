/*
 * An immutable value object for a single tracked event. It checks its two required fields and
 * gives equality and hashing over all nine fields. toMap turns it into a flat string map, adding
 * the current page name at the moment of the call.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.Pair;

public final class EventRecord {
   private final String eventName;
   private final TrackType trackType;
   private final TrackType.Event event;
   private final String category;
   private final String label;
   private final String key;
   private final long timestamp;
   private final String extra;
   private final long duration;

   /**
    * Builds nine key/value pairs. The event slot is null when no event is set. The page name is
    * read from AutoTracker on each call, so two maps made from the same record can differ. The
    * numbers are turned into decimal strings.
    */
   public final Map<String, String> toMap() {
      return MapFactory.create(new Pair[]{PairFactory.create(StringDecoder.decode(""), this.eventName), PairFactory.create(StringDecoder.decode(""), this.trackType.name()), PairFactory.create(StringDecoder.decode(""), this.event != null ? this.event.getType() : null), PairFactory.create(StringDecoder.decode(""), AutoTracker.getInstance().getPageName()), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.timestamp)), PairFactory.create(StringDecoder.decode(""), this.label), PairFactory.create(StringDecoder.decode(""), this.key), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.duration)), PairFactory.create(StringDecoder.decode(""), this.extra)});
   }

   /**
    * trackType and key must be non-null. Every other reference field may be null, and equals,
    * hashCode and toString handle null.
    */
   public EventRecord(String eventName, TrackType trackType, TrackType.Event event, String category, String label, String key, long timestamp, String extra, long duration) {
      Checks.checkParameterIsNotNull(trackType, StringDecoder.decode(""));
      Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));
      this.eventName = eventName;
      this.trackType = trackType;
      this.event = event;
      this.category = category;
      this.label = label;
      this.key = key;
      this.timestamp = timestamp;
      this.extra = extra;
      this.duration = duration;
   }

   // Bit 2 of the mask selects the default track type.
   public EventRecord(String eventName, TrackType trackType, TrackType.Event event, String category, String label, String key, long timestamp, String extra, long duration, int defaultMask, ConstructorMarker marker) {
      // The mask value 2 replaces the trackType argument with EVENT. For example, a mask of 3
      // gives 3 & 2 = 2, so EVENT is used, while a mask of 1 keeps the trackType that was passed
      // in.
      this(eventName, (defaultMask & 2) != 0 ? TrackType.EVENT : trackType, event, category, label, key, timestamp, extra, duration);
   }

   /**
    * Equal when the object is the same instance, or another EventRecord whose nine fields all
    * match. String and enum fields are compared null-safely, and the two long fields are compared
    * by value.
    */
   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof EventRecord) {
            EventRecord other = (EventRecord) o;
            if (Checks.areEqual(this.eventName, other.eventName) && Checks.areEqual(this.trackType, other.trackType)
                  && Checks.areEqual(this.event, other.event) && Checks.areEqual(this.category, other.category)
                  && Checks.areEqual(this.label, other.label) && Checks.areEqual(this.key, other.key)
                  && this.timestamp == other.timestamp && Checks.areEqual(this.extra, other.extra)
                  && this.duration == other.duration) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // A 31-multiplier hash over the same nine fields that equals uses, so equal records hash the
      // same. A null field adds 0.
      int result = (this.eventName != null ? this.eventName.hashCode() : 0) * 31;
      result = (result + (this.trackType != null ? this.trackType.hashCode() : 0)) * 31;
      result = (result + (this.event != null ? this.event.hashCode() : 0)) * 31;
      result = (result + (this.category != null ? this.category.hashCode() : 0)) * 31;
      result = (result + (this.label != null ? this.label.hashCode() : 0)) * 31;
      result = (result + (this.key != null ? this.key.hashCode() : 0)) * 31;
      // Each long is folded by XORing its high and low halves. For example, a timestamp of
      // 0x100000001 gives 0x100000000, which casts to 0 as an int.
      result = ((result + (int) (this.timestamp ^ this.timestamp >>> 32)) * 31 + (this.extra != null ? this.extra.hashCode() : 0)) * 31;
      return result + (int) (this.duration ^ this.duration >>> 32);
   }

   @Override
   public String toString() {
      // Joins decoded labels with each field in declaration order. Null fields print as "null"
      // because of Java string concatenation.
      return StringDecoder.decode("") + this.eventName + StringDecoder.decode("") + this.trackType + StringDecoder.decode("") + this.event + StringDecoder.decode("") + this.category + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.key + StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.extra + StringDecoder.decode("") + this.duration + StringDecoder.decode("");
   }
}
