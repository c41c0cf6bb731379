/*
 * Creates page tracking nodes, appends each one to TrackManager.tracker and links it to the page
 * node this same instance created before. The label and page name of that previous node become the
 * new node's referrer and second page name. Both are null on the first call, and nodes made by
 * other creators are not seen.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public final class PageEventCreator implements TrackNodeFactory {
   private TrackNode currentEvent;
   
   @Override
   public TrackNode create(String label, long lastEvent, long enterTime, String As, TrackType.Page eventName) {
      Checks.checkNotNull(label, PacketSender.decode(""));
      TrackNode node = (TrackNode)(new PageTrack());
      ((PageTrack)node).setLabel(As);
      ((PageTrack)node).setPageName(label);
      ((PageTrack)node).setPage(eventName != null ? eventName : TrackType.Page.ACTIVITY);
      TrackNode previous = this.currentEvent;
      ((PageTrack)node).setReferrer(previous != null ? previous.getLabel() : null);
      previous = this.currentEvent;
      ((PageTrack)node).setPageName2(previous != null ? previous.getPageName() : null);
      ((PageTrack)node).setStartTime(lastEvent);
      ((PageTrack)node).setEndTime(enterTime);
      TrackManager.tracker.append(node);
      // Remembered only after the append, so the next call links back to this node.
      this.currentEvent = node;
      return node;
   }
}
