/*
 * A mutable EventEntry event node that is always typed as EVENT and is named after the sender's
 * session id.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public final class EventEntry extends TrackNode {
   private String label2;
   private String name;
   private TrackType.Event eventType;
   private String category;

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

   public final void setCategory(String category) {
      this.category = category;
   }

   public final String getCategory() {
      return this.category;
   }

   public final void setLabel3(String label3) {
      this.label2 = label3;
   }

   /**
    * Runs when the entry is built. It sets the type and takes a fresh session id from
    * AutoTracker's sender, so the name is already filled in before any setter is called.
    */
   public EventEntry() {
      setType(TrackType.EVENT);
      TrackSender sender = AutoTracker.getSender();
      setName(String.valueOf(sender.getSessionId()));
   }
}
