// Stand-in for the Alibaba network SDK's session Event (event type, error code and message); the served push
// SDK ships it obfuscated as anet.channel.entity.b, which this extends.
package anet.channel.entity;

public class Event extends b {
    public final int eventType;
    public int errorCode;
    public String errorDetail;

    public Event(int eventType) {
        this(eventType, 0, null);
    }

    public Event(int eventType, int errorCode, String errorDetail) {
        super(eventType, errorCode, errorDetail);
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    /** The served SDK's event in this form. */
    public static Event of(b event) {
        if (event instanceof Event) {
            return (Event) event;
        }
        return event == null ? new Event(0) : new Event(event.a, event.b, event.c);
    }
}
