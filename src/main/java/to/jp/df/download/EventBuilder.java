/*
 * Converts each kind of tracking node into the record type used for reporting: page tracks, page
 * events, click actions, session events, simple events and ads. The builders share one pattern.
 * Each one checks its node, falls back to AutoTracker's origin when the node has none, takes the
 * current page name from AutoTracker, draws a new id from TokenUtil and gets the session id from
 * SessionManager. The id is drawn at build time rather than stored on the node, so building the
 * same node twice gives two different ids. The page builders also walk back through getPrevious to
 * find the page node to link to.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackTarget;
import com.cloud.typedef.TrackType;

public final class EventBuilder {
   
   /**
    * Kotlin default-argument bridge: when bit 1 of mask is set, target becomes PAGE_TRANSFOR; obj
    * is ignored.
    */
   public static TrackRecord buildPageTrack$default(PageTrack pageNode, TrackTarget target, int mask, Object obj) {
      if ((mask & 1) != 0) {
         target = TrackTarget.PAGE_TRANSFOR;
      }
      return buildPageTrack(pageNode, target);
   }

   public static final TrackRecord buildPageTrack(PageTrack pageNode, TrackTarget target) {
      TrackNode trackNode;
      Checks.checkNotNull(pageNode, PacketSender.decode(""));
      Checks.checkNotNull(target, PacketSender.decode(""));
      // walk back to the nearest earlier page node
      for (trackNode = pageNode.getPrevious(); trackNode != null && !(trackNode instanceof PageTrack); trackNode = trackNode.getPrevious()) {
      }
      // When the nearest earlier page has the same label, the method logs and returns null, so
      // callers must handle null. This also happens when there is no earlier page and the node's
      // own label is null.
      if (Checks.areEqual(pageNode.getLabel(), trackNode != null ? trackNode.getLabel() : null)) {
         Logger4.error(PacketSender.decode(""), PacketSender.decode(""));
         return null;
      }
      String label = pageNode.getLabel();
      TrackType type = TrackType.PAGE;
      // The page kind is always ACTIVITY here, whatever kind the node holds.
      TrackType.Page page = TrackType.Page.ACTIVITY;
      TrackOrigin origin = pageNode.getOrigin();
      if (origin == null) {
         AutoTracker autoTracker = AutoTracker.getInstance();
         Checks.checkNotNullValue(autoTracker, PacketSender.decode(""));
         origin = autoTracker.getTrackOrigin();
         Checks.checkNotNullValue(origin, PacketSender.decode(""));
      }
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String pageName1 = tracker.getPageName();
      String event = pageNode.getPageName();
      long id = TokenUtil.nextId();
      long time = pageNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sessionId = sessionManager.getOrCreateSessionId();
      long startTime = pageNode.getStartTime();
      long action = pageNode.getTimestamp();
      // Duration is realtimeStart minus endTime; for example, realtimeStart 5000 and endTime 2000
      // give 3000.
      long duration = pageNode.getRealtimeStart() - pageNode.getEndTime();
      String referrer = target.name();
      // The label of the earlier page node is passed on, or null when the walk found none.
      String pageName = trackNode != null ? trackNode.getLabel() : null;
      String valueInt = pageNode.getPageName2();
      String referrerLabel = pageNode.getReferrer();
      return new TrackRecord(label,
         type,
         page,
         origin,
         pageName1,
         event,
         id,
         time,
         sessionId,
         startTime,
         action,
         duration,
         referrer,
         pageName,
         valueInt,
         referrerLabel
      );
   }

   public static final TrackEvent2 buildPageEvent(EventEntry eventNode) {
      Checks.checkNotNull(eventNode, PacketSender.decode(""));
      boolean origin = true;
      // The origin flag is reused as a marker that is true until the first same-page node is
      // passed. For example, with a chain of page A, then a click, then page A again (for an event
      // on A), the walk stops at the second A. With page B first, it stops at B at once.
      TrackNode endExportedToDatabase = eventNode.getPrevious();
      // stop at the second page node, or at the first one showing another page
      for ( ; endExportedToDatabase != null; endExportedToDatabase = endExportedToDatabase.getPrevious()) {
        boolean pageName = endExportedToDatabase instanceof PageTrack;
        if (pageName) {
           if (!Checks.areEqual(endExportedToDatabase.getPageName(), eventNode.getPageName()) || !origin) {
              break;
           }
          origin = false;
        }
      }
      String label = eventNode.getLabel();
      TrackType.Event eventType = eventNode.getEventType();
      TrackOrigin t = eventNode.getOrigin();
      if (t == null) {
        AutoTracker autoTracker = AutoTracker.getInstance();
        Checks.checkNotNullValue(autoTracker, PacketSender.decode(""));
        t = autoTracker.getTrackOrigin();
        Checks.checkNotNullValue(t, PacketSender.decode(""));
      }
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String pageName1 = tracker.getPageName();
      String target = eventNode.getPageName();
      long id = TokenUtil.nextId();
      long time = eventNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sessionId = sessionManager.getOrCreateSessionId();
      // The label of the node where the walk stopped becomes the link; if the walk ran off the
      // start of the chain, it is null.
      String action = endExportedToDatabase != null ? endExportedToDatabase.getLabel() : null;
      return new TrackEvent2(
         label,
         eventType,
         t,
         pageName1,
         target,
         id,
         time,
         sessionId,
         action,
         eventNode.getName(),
         eventNode.getCategory()
      );
   }

   public static final TrackEvent buildActionEvent(ClickTrackEvent eventNode) {
      Checks.checkNotNull(eventNode, PacketSender.decode(""));
      String action = eventNode.getLabel();
      TrackOrigin origin = eventNode.getOrigin();
      if (origin == null) {
         AutoTracker autoTracker = AutoTracker.getInstance();
         Checks.checkNotNullValue(autoTracker, PacketSender.decode(""));
         origin = autoTracker.getTrackOrigin();
         Checks.checkNotNullValue(origin, PacketSender.decode(""));
      }
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String pageName1 = tracker.getPageName();
      String target = eventNode.getPageName();
      long id = TokenUtil.nextId();
      long time = eventNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sess = sessionManager.getOrCreateSessionId();
      String name = eventNode.getCategory();
      String label2 = eventNode.getLabel2();
      // The second and third arguments are null and mask 6 sets bits 2 and 4, so TrackEvent's
      // default-argument constructor fills in those two values. The click's label2, which
      // DefaultTracker set from eventTime, goes in last.
      TrackEvent event = new TrackEvent(action, null, null, origin, pageName1, target, id, time, sess, name, label2, 6, null);

      return event;
   }

   public static final EventRecord2 buildSessionEvent(TrackEventInfo eventNode) {
      Checks.checkNotNull(eventNode, PacketSender.decode(""));
      String label = eventNode.getLabel();
      TrackType.Event eventType = eventNode.getEventType();
      TrackOrigin origin = eventNode.getOrigin();
      String originName;
      // The record stores the origin as its enum name string rather than as the enum itself.
      if (origin == null || (originName = origin.name()) == null) {
         AutoTracker autoTracker = AutoTracker.getInstance();
         Checks.checkNotNullValue(autoTracker, PacketSender.decode(""));
         originName = autoTracker.getTrackOrigin().name();
      }
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String action = tracker.getPageName();
      long id = TokenUtil.nextId();
      long time = eventNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sess = sessionManager.getOrCreateSessionId();
      String valueInt = eventNode.getName();
      return new EventRecord2(label, eventType, originName, action, id, time, sess, valueInt);
   }

   public static final EventRecord buildSimpleEvent(EventTrack eventNode) {
      Checks.checkNotNull(eventNode, PacketSender.decode(""));
      String label = eventNode.getLabel();
      TrackType.Event eventType = eventNode.getEventType();
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String pageName1 = tracker.getPageName();
      String pageName = eventNode.getPageName();
      long id = TokenUtil.nextId();
      long time = eventNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sessionId = sessionManager.getOrCreateSessionId();
      String name = eventNode.getName();
      // Mask 2 with a null second argument lets EventRecord's default-argument constructor fill in
      // that value. Unlike the other builders, no origin is looked up.
      EventRecord record = new EventRecord(label, null, eventType, pageName1, pageName, sessionId, id, name, time, 2, null);

      return record;
   }

   public static final AdEvent buildAdEvent(AdTrackNode eventNode) {
      Checks.checkNotNull(eventNode, PacketSender.decode(""));
      String action = eventNode.getLabel();
      TrackType.Ad adType = eventNode.getAdType();
      TrackOrigin t = eventNode.getOrigin();
      if (t == null) {
         AutoTracker autoTracker = AutoTracker.getInstance();
         Checks.checkNotNullValue(autoTracker, PacketSender.decode(""));
         t = autoTracker.getTrackOrigin();
         Checks.checkNotNullValue(t, PacketSender.decode(""));
      }
      AutoTracker tracker = AutoTracker.getInstance();
      Checks.checkNotNullValue(tracker, PacketSender.decode(""));
      String user = tracker.getPageName();
      String pageName = eventNode.getPageName();
      long id = TokenUtil.nextId();
      long valueInt = eventNode.getTime();
      SessionManager.Companion sessionManager = SessionManager.Companion;
      String sess = sessionManager.getOrCreateSessionId();
      String extra = eventNode.getAdName();
      String context = eventNode.getAdId();
      // In AdEvent's positional order, the tracker page name becomes pageName, the node page name
      // becomes referrer, the new id becomes startTime, and the node time becomes durationMillis.
      // The session id becomes adId, the ad name becomes adSource, and the node's ad id becomes
      // extra. Mask 2 sets the event type to AD.
      AdEvent adEvent = new AdEvent(action, null, adType, t, user, pageName, id, valueInt, sess, extra, context, 2, null);

      return adEvent;
   }
}
