/*
 * An EventTrack event node whose name is set at construction from the sender's current session id.
 * Unlike EventEntry, it does not set a node type.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public final class EventTrack extends TrackNode {
   private String name;
   private TrackType.Event eventType;

   public final TrackType.Event getEventType() {
      return this.eventType;
   }

   public final void setEventType(TrackType.Event eventType) {
      this.eventType = eventType;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * The session id is fetched once, when the object is built, so later changes in the session do
    * not affect this name.
    */
   public EventTrack() {
      TrackSender sender = AutoTracker.getSender();
      setName(String.valueOf(sender.getSessionId()));
   }
}
