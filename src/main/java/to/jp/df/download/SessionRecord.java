/*
 * A value object for a single session, always typed SESSION. It is built by
 * SessionFactory.createSession, which measures the duration against a shared static last-session
 * timestamp. toMap flattens it to strings, including the page name at the moment of the call.
 * equals and hashCode cover the eight instance fields other than the constant track type.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.Pair;

public final class SessionRecord {
   /**
    * A companion-style holder through which callers reach the static timestamp and the session
    * builder.
    */
   public static final SessionRecord.SessionFactory sessionFactory = new SessionRecord.SessionFactory(null);
   /**
    * Shared by every session and thread. It stays -1 until setLastSessionTime is called.
    */
   private static long lastSessionTime = -1L;
   private String sessionId;
   private String sessionType;
   private String deviceId;
   private long bootTime;
   private long startTime;
   private long previousSessionTime;
   private long endTime;
   private long duration;
   private final TrackType trackType;

   public static final long getLastSessionTime() {
      return lastSessionTime;
   }

   public static final void setLastSessionTime(long time) {
      lastSessionTime = time;
   }

   /**
    * eventUUID and sessionType must be non-null. trackType is always SESSION, whatever the
    * arguments are.
    */
   public SessionRecord(String eventUUID, String sessionType, String deviceId, long bootTime, long startTime, long previousSessionTime, long endTime, long duration) {
      Checks.checkParameterIsNotNull(eventUUID, StringDecoder.decode(""));
      Checks.checkParameterIsNotNull(sessionType, StringDecoder.decode(""));
      this.sessionId = eventUUID;
      this.sessionType = sessionType;
      this.deviceId = deviceId;
      this.bootTime = bootTime;
      this.startTime = startTime;
      this.previousSessionTime = previousSessionTime;
      this.endTime = endTime;
      this.duration = duration;
      this.trackType = TrackType.SESSION;
   }

   /**
    * Eight string pairs. The longs are given as decimal text, and the page name is read from
    * AutoTracker on each call.
    */
   public final Map<String, String> toMap() {
      return MapFactory.create(new Pair[]{PairFactory.create(StringDecoder.decode(""), this.sessionId), PairFactory.create(StringDecoder.decode(""), this.sessionType), PairFactory.create(StringDecoder.decode(""), AutoTracker.getInstance().getPageName()), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.bootTime)), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.startTime)), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.previousSessionTime)), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.endTime)), PairFactory.create(StringDecoder.decode(""), String.valueOf(this.duration))});
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof SessionRecord) {
            SessionRecord other = (SessionRecord) o;
            // trackType is left out of the comparison because it is always SESSION.
            if (Checks.areEqual(this.sessionId, other.sessionId) && Checks.areEqual(this.sessionType, other.sessionType)
                  && Checks.areEqual(this.deviceId, other.deviceId) && this.bootTime == other.bootTime
                  && this.startTime == other.startTime && this.previousSessionTime == other.previousSessionTime
                  && this.endTime == other.endTime && this.duration == other.duration) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Uses the same 31-multiplier hash as EventRecord. Null strings add 0 and longs are folded
      // with high ^ low.
      int result = (this.sessionId != null ? this.sessionId.hashCode() : 0) * 31;
      result = (result + (this.sessionType != null ? this.sessionType.hashCode() : 0)) * 31;
      result = (result + (this.deviceId != null ? this.deviceId.hashCode() : 0)) * 31;
      return ((((result + (int) (this.bootTime ^ this.bootTime >>> 32)) * 31 + (int) (this.startTime ^ this.startTime >>> 32)) * 31
            + (int) (this.previousSessionTime ^ this.previousSessionTime >>> 32)) * 31
            + (int) (this.endTime ^ this.endTime >>> 32)) * 31 + (int) (this.duration ^ this.duration >>> 32);
   }

   @Override
   public String toString() {
      return StringDecoder.decode("") + this.sessionId + StringDecoder.decode("") + this.sessionType + StringDecoder.decode("") + this.deviceId + StringDecoder.decode("") + this.bootTime + StringDecoder.decode("") + this.startTime + StringDecoder.decode("") + this.previousSessionTime + StringDecoder.decode("") + this.endTime + StringDecoder.decode("") + this.duration + StringDecoder.decode("");
   }

   public static final class SessionFactory {
      private SessionFactory() {
      }

      public SessionFactory(ConstructorMarker marker) {
         this();
      }

      public final long getLastSessionTime() {
         return SessionRecord.getLastSessionTime();
      }

      public final void setLastSessionTime(long time) {
         SessionRecord.setLastSessionTime(time);
      }

      /**
       * Reads the shared timestamp but never updates it, so the caller must call
       * setLastSessionTime for the next duration to be measured from this session.
       */
      public final SessionRecord createSession(String sessionId) {
         Checks.checkParameterIsNotNull(sessionId, StringDecoder.decode(""));
         // The clock is read only once, so the start and end times are equal.
         long currentTime = System.currentTimeMillis();
         // For example, now = 1000 and last = 400 give 600. While last is still -1, the duration
         // is now + 1.
         long duration = currentTime - this.getLastSessionTime();
         String sessionType = AutoTracker.getInstance().getTrackOrigin().name();
         String pageName = AutoTracker.getInstance().getPageName();
         long bootTime = TokenUtil.nextId();
         // The page name goes into the deviceId position, and the nextId token goes into bootTime.
         return new SessionRecord(sessionId, sessionType, pageName, bootTime, currentTime, this.getLastSessionTime(), currentTime, duration);
      }

   }
}
