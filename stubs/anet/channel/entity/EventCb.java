// Stand-in for the Alibaba network SDK's EventCb, replacing the served push SDK's copy: sessions report events in
// the served (obfuscated) form entity.b; callbacks written against the plain Event get the same event converted.
package anet.channel.entity;

import anet.channel.Session;

public interface EventCb {
    default void onEvent(Session session, int type, b event) {
        onEvent(session, type, Event.of(event));
    }

    default void onEvent(Session session, int type, Event event) {
    }
}
