/*
 * Holds one ad tracking event as an immutable value and turns it into a flat string map for
 * reporting. EventBuilder.buildAdEvent fills it from an AdTrackNode through the mask constructor,
 * which replaces the event type with TrackType.AD. equals, hashCode and toString cover all eleven
 * fields. toMap instead reads the current page name from AutoTracker each time it is called.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.Pair;

/**
 * Fields are final and set only in the main constructor, so an instance never changes after it is
 * built.
 */
public final class AdEvent {
   private final String eventName;
   private final TrackType eventType;
   private final TrackType.Ad adType;
   private final TrackOrigin origin;
   private final String pageName;
   private final String referrer;
   private final long startTime;
   private final long durationMillis;
   private final String adId;
   private final String adSource;
   private final String extra;

   /**
    * Parameters are positional and several names differ from the fields they fill: category goes
    * to pageName, behaviorName to referrer, category2 to startTime, reserved2 to durationMillis,
    * additionalInfo to adId, id to adSource and flag to extra. eventType, origin and
    * additionalInfo go through the null check; the other object fields may be null.
    */
   public AdEvent(String eventName, TrackType eventType, TrackType.Ad adType, TrackOrigin origin, String category, String behaviorName, long category2, long reserved2, String additionalInfo, String id, String flag) {
      Checks.checkNotNull(eventType, PacketSender.decode(""));
      Checks.checkNotNull(origin, PacketSender.decode(""));
      Checks.checkNotNull(additionalInfo, PacketSender.decode(""));
      this.eventName = eventName;
      this.eventType = eventType;
      this.adType = adType;
      this.origin = origin;
      this.pageName = category;
      this.referrer = behaviorName;
      this.startTime = category2;
      this.durationMillis = reserved2;
      this.adId = additionalInfo;
      this.adSource = id;
      this.extra = flag;
   }

   /**
    * Kotlin default-argument constructor: when bit 2 of mask is set, the eventType argument is
    * ignored and TrackType.AD is used instead. With mask 2, as buildAdEvent passes, a null
    * eventType still passes the main constructor's check.
    */
   public AdEvent(String eventName,TrackType eventType,TrackType.Ad adType,TrackOrigin origin,String category,String behaviorName,long category2,long reserved2,String additionalInfo,String id,String flag, int mask, DefaultConstructorMarker marker) {
      this(eventName, (mask & 2) != 0 ? TrackType.AD : eventType, adType, origin, category, behaviorName, category2, reserved2, additionalInfo, id, flag);
   }

   /**
    * Builds an eleven-entry map from key/value pairs. Long fields are written as decimal strings,
    * and a null adType gives a null value.
    */
   public final Map<String, String>  toMap() {
      Pair[] pairs = new Pair[11];
      pairs[0] = PairFactory.create(PacketSender.decode(""), eventName);
      pairs[1] = PairFactory.create(PacketSender.decode(""), eventType.name());
      pairs[2] = PairFactory.create(PacketSender.decode(""), adType != null ? adType.getType() : null);
      pairs[3] = PairFactory.create(PacketSender.decode(""), origin.name());
      String pageNameKey = PacketSender.decode("");
      // The page-name entry comes from AutoTracker at call time rather than from the pageName
      // field, so two calls can give different maps for the same event.
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      pairs[4] = PairFactory.create(pageNameKey, tracker.getPageName());
      pairs[5] = PairFactory.create(PacketSender.decode(""), referrer);
      pairs[6] = PairFactory.create(PacketSender.decode(""), String.valueOf(startTime));
      pairs[7] = PairFactory.create(PacketSender.decode(""), adId);
      pairs[8] = PairFactory.create(PacketSender.decode(""), String.valueOf(durationMillis));
      pairs[9] = PairFactory.create(PacketSender.decode(""), adSource);
      pairs[10] = PairFactory.create(PacketSender.decode(""), extra);
      Map<String, String> mapOf = MapFactory.create(pairs);

      return mapOf;
   }


   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AdEvent) {
            AdEvent other = (AdEvent)o;
            // The two long fields are compared with ==; every other field goes through
            // Checks.areEqual, which sees null on both sides as equal here just as hashCode maps
            // null to 0.
            if (Checks.areEqual(eventName, other.eventName) && Checks.areEqual(eventType, other.eventType) && Checks.areEqual(adType, other.adType) && Checks.areEqual(origin, other.origin) && Checks.areEqual(pageName, other.pageName) && Checks.areEqual(referrer, other.referrer) && startTime == other.startTime && durationMillis == other.durationMillis && Checks.areEqual(adId, other.adId) && Checks.areEqual(adSource, other.adSource) && Checks.areEqual(extra, other.extra)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      String text = eventName;
      // Uses the usual multiply-by-31 chain in field order, with null fields adding 0, so it
      // agrees with equals.
      int result = (text != null ? text.hashCode() : 0) * 31;
      
      TrackType type = eventType;
      result = (result + (type != null ? type.hashCode() : 0)) * 31;
      
      TrackType.Ad ad = adType;
      result = (result + (ad != null ? ad.hashCode() : 0)) * 31;
      
      TrackOrigin trackOrigin = origin;
      result = (result + (trackOrigin != null ? trackOrigin.hashCode() : 0)) * 31;
      
      text = pageName;
      result = (result + (text != null ? text.hashCode() : 0)) * 31;
      text = referrer;
      
      result = (result + (text != null ? text.hashCode() : 0)) * 31;
      long start = startTime;
      long duration = durationMillis;
      text = adId;
      // Each long is folded to an int by XORing its high and low halves; for example, 1L << 32 | 1
      // gives (int)(0x100000001 ^ 0x1) = 0... and 1L << 32 alone gives 1.
      result = (((result + (int)(start ^ start >>> 32)) * 31 + (int)(duration ^ duration >>> 32)) * 31 + (text != null ? text.hashCode() : 0)) * 31;
      text = adSource;
      result = (result + (text != null ? text.hashCode() : 0)) * 31;
      text = extra;
      return result + (text != null ? text.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Joins decoded label strings with every field in declaration order, including pageName,
      // which toMap leaves out.
      return PacketSender.decode("") + eventName + PacketSender.decode("") + eventType + PacketSender.decode("") + adType + PacketSender.decode("") + origin + PacketSender.decode("") + pageName + PacketSender.decode("") + referrer + PacketSender.decode("") + startTime + PacketSender.decode("") + durationMillis + PacketSender.decode("") + adId + PacketSender.decode("") + adSource + PacketSender.decode("") + extra + PacketSender.decode("");
   }

}
