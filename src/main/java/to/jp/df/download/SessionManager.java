/*
 * Keeps the session id in one static field shared by every instance and the Companion, starting as
 * an empty string. Both startSession and getOrCreateSessionId set the id to the sender's app key.
 * The Companion does so lazily, only while the id is still empty or equal to the decoded value it
 * is compared with. sendSession reports a SessionRecord built from whatever id is current, so it
 * should follow startSession or a Companion lookup.
 */
package to.jp.df.download;

public final class SessionManager implements SessionLifecycle {
   public static final SessionManager.Companion Companion = new SessionManager.Companion(null);
   /**
    * Static, so every SessionManager and the Companion read and write the same value.
    */
   private static String sessionId = "";

   public static final void setSessionId(String id) {
      SessionManager.sessionId = id;
   }

   public static final String getSessionId() {
      return SessionManager.sessionId;
   }

   @Override
   public void startSession() {
      TrackSender sender = AutoTracker.getSender();
      Checks.checkNotNullValue(sender, PacketSender.decode(""));
      String appKey = sender.getAppKey();
      Checks.checkNotNullValue(appKey, PacketSender.decode(""));
      sessionId = appKey;
      // Stamps the current wall-clock time as the last session time on the shared session factory.
      SessionRecord.sessionFactory.setLastSessionTime(System.currentTimeMillis());
   }

   @Override
   public void sendSession() {
      SessionRecord.SessionFactory recordFactory = SessionRecord.sessionFactory;
      SessionRecord record = recordFactory.createSession(sessionId);
      EventReporter4.trackEvent(PacketSender.decode(""), record.toMap());
   }

   /**
    * Kotlin companion object; the public marker constructor is only a bridge to the private one.
    */
   public static final class Companion  {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final String getOrCreateSessionId() {
         // Returns the cached id unless it is empty or equal to the decoded value, and in those
         // cases reloads it from the sender's app key and caches it.
         if (!Checks.areEqual(SessionManager.getSessionId(), "") && !Checks.areEqual(SessionManager.getSessionId(), PacketSender.decode(""))) {
            return SessionManager.getSessionId();
         } else {
            TrackSender sender = AutoTracker.getSender();
            Checks.checkNotNullValue(sender, PacketSender.decode(""));
            String id = sender.getAppKey();
            Checks.checkNotNullValue(id, PacketSender.decode(""));
            SessionManager.setSessionId(id);
            return id;
         }
      }
   }
}
