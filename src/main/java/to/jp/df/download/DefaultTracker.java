/*
 * Implements Tracker by turning each session, page and click callback into a tracking node and
 * appending it to TrackManager.tracker. Pause and end are the exceptions: they skip the node chain
 * and report an EventRecord2 map straight away through EventReporter4. Each appended node gets a
 * fresh token from TokenUtil as its label. For session start and restart, the node's name is then
 * filled in from the page of the nearest following node that is not an ad.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public final class DefaultTracker implements Tracker {

   @Override
   public void sessionStart(String eventTime) {
      Checks.checkNotNull(eventTime, PacketSender.decode(""));
      // The node is appended before its name is set, so the referrer lookup walks the node's links
      // as they stand once it is in the chain.
      TrackEventInfo action = new TrackEventInfo();
      action.setLabel(TokenUtil.newToken());
      action.setEventType(TrackType.Event.SESSION_START);
      TrackManager.tracker.append((TrackNode)action);
      action.setName(this.findReferrerName((TrackNode)action));
   }

   @Override
   public void sessionRestart(String eventTime) {
      Checks.checkNotNull(eventTime, PacketSender.decode(""));
      TrackEventInfo action = new TrackEventInfo();
      action.setLabel(TokenUtil.newToken());
      action.setEventType(TrackType.Event.SESSION_RESTART);
      TrackManager.tracker.append((TrackNode)action);
      action.setName(this.findReferrerName((TrackNode)action));
   }

   @Override
   public void sessionPause(String eventName) {
      // Unlike start and restart, no node enters the chain; the record is made from the event type
      // and name and reported at once.
      EventRecord2 record = EventRecord2.factory.create(TrackType.Event.SESSION_PAUSE, eventName);
      
      EventReporter4.trackEvent(PacketSender.decode(""), record.toMap());
   }

   @Override
   public void sessionEnd(String eventTime) {
      EventRecord2 record = EventRecord2.factory.create(TrackType.Event.SESSION_END, eventTime);
      
      EventReporter4.trackEvent(PacketSender.decode(""), record.toMap());
   }

   @Override
   public void pageShow(String category, String label3, String eventName, String behaviorName) {
      Checks.checkNotNull(category, PacketSender.decode(""));
      EventEntry entry = new EventEntry();
      entry.setEventType(TrackType.Event.PAGE_SHOW);
      entry.setLabel(TokenUtil.newToken());
      entry.setPageName(category);
      entry.setLabel3(label3);
      entry.setCategory(eventName);
      entry.setName(behaviorName);
      TrackNode node = (TrackNode)entry;
      TrackManager.tracker.append(node);
   }

   @Override
   public void pageHide(String category, String label3, String eventName, String behaviorName) {
      Checks.checkNotNull(category, PacketSender.decode(""));
      EventEntry entry = new EventEntry();
      entry.setEventType(TrackType.Event.PAGE_HIDE);
      entry.setLabel(TokenUtil.newToken());
      entry.setPageName(category);
      entry.setCategory(eventName);
      entry.setLabel3(label3);
      entry.setName(behaviorName);
      TrackNode node = (TrackNode)entry;
      TrackManager.tracker.append(node);
   }

   @Override
   public void trackAction(String category, String behaviorName, String eventTime) {
      Checks.checkNotNull(category, PacketSender.decode(""));
      Checks.checkNotNull(behaviorName, PacketSender.decode(""));
      ClickTrackEvent clickEvent = new ClickTrackEvent();
      clickEvent.setPageName(category);
      clickEvent.setLabel(TokenUtil.newToken());
      // The eventTime argument is stored as the node's label2, and buildActionEvent later reads it
      // back from there.
      clickEvent.setLabel2(eventTime);
      clickEvent.setCategory(behaviorName);
      TrackNode node = (TrackNode)clickEvent;
      TrackManager.tracker.append(node);
   }

   // page name of the first following node that is not an ad node
   private final String findReferrerName(TrackNode node) {
      // Returns null when there are no following nodes or when every following node is an ad node.
      TrackNode lastPage = node.getNext();

      String referrerName;
      for(referrerName = null; lastPage != null; lastPage = lastPage.getNext()) {
         if (!this.isAdNode(lastPage)) {
            referrerName = lastPage.getPageName();
            break;
         }
      }

      return referrerName;
   }

   private final boolean isAdNode(TrackNode node) {
      return node != null && node instanceof AdTrackNode;
   }
}
