/*
 * Keeps the tracking trail as a doubly linked list of TrackNodes in static fields. head is the
 * oldest node and current the newest. Each node's next points to its older neighbour, and previous
 * points to its newer one. The Tracker reached through the static tracker field appends nodes at
 * the newest end. Its finish method reports nodes from the head end through EventBuilder and
 * EventReporter4, according to each node's subclass, and unlinks them. lastPageName carries the
 * most recently reported page URL from one finish call to the next.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackTarget;
import com.cloud.typedef.TrackType;

import java.util.Map;

import kotlin.TypeCastException;

public final class TrackManager {
    private static TrackNode current;
    private static TrackNode head;
    private static String lastPageName;
    public static final Tracker tracker = new Tracker(null);

    public static final String getLastPageName() {
        return lastPageName;
    }

    public static final TrackNode getCurrent() {
        return current;
    }

    public static final TrackNode getHead() {
        return head;
    }

    public static final void setCurrent(TrackNode trackNode) {
        current = trackNode;
    }

    public static final void setHead(TrackNode trackNode) {
        head = trackNode;
    }

    public static final void setLastPageName(String str) {
        lastPageName = str;
    }


    public static final class Tracker {
        private Tracker() {
        }

        public Tracker(ConstructorMarker constructorMarker) {
            this();
        }

        public final TrackNode getCurrent() {
            return TrackManager.getCurrent();
        }

        public final String getLastPageName() {
            return TrackManager.getLastPageName();
        }

        public final void setCurrent(TrackNode trackNode) {
            TrackManager.setCurrent(trackNode);
        }

        public final void setLastPageName(String str) {
            TrackManager.setLastPageName(str);
        }

        /**
         * Example: appending A to an empty list makes A both head and current. Appending B then
         * sets B.next = A and A.previous = B, and makes B current; head stays A.
         */
        public final void append(TrackNode trackNode) {
            Checks.checkParameterNotNull(trackNode, StringDecoder.decode(""));
            // If current is set but head is null, the node is linked in front of current and then
            // also made head.
            if (TrackManager.getHead() != null || getCurrent() != null) {
                TrackNode previousCurrent = getCurrent();
                trackNode.setNext(previousCurrent);
                if (previousCurrent != null) {
                    previousCurrent.setPrevious(trackNode);
                }
                setCurrent(trackNode);
                if (TrackManager.getHead() != null) {
                    return;
                }
            }
            TrackManager.setHead(trackNode);
            setCurrent(TrackManager.getHead());
        }

        public final void applyOrigin() {
            AutoTracker autoTracker = AutoTracker.getInstance();
            Checks.checkNotNull(autoTracker, StringDecoder.decode(""));
            TrackOrigin origin = autoTracker.getTrackOrigin();
            // Walks from the oldest node to newer ones through getPrevious. The tracker's present
            // origin is filled in only where a node has none, so origins already set are kept.
            for (TrackNode head = TrackManager.getHead(); head != null; head = head.getPrevious()) {
                if (head.getOrigin() == null) {
                    head.setOrigin(origin);
                }
            }
        }

        public final String finish(TrackType.Event eventType) {
            TrackTarget trackTarget;
            Checks.checkParameterNotNull(eventType, StringDecoder.decode(""));
            // SESSION_END maps to CLOSE and SESSION_PAUSE to PAUSE. Every other event is handled
            // as a page transition, which reports only part of the list.
            switch (eventType) {
                case SESSION_END:
                    trackTarget = TrackTarget.CLOSE;
                    break;
                case SESSION_PAUSE:
                    trackTarget = TrackTarget.PAUSE;
                    break;
                default:
                    trackTarget = TrackTarget.PAGE_TRANSFOR;
                    break;
            }
            // Origins must be filled in before any node is turned into a report below.
            applyOrigin();

            String pageName = null;
            TrackNode current = getCurrent();
            if (trackTarget == TrackTarget.PAGE_TRANSFOR) {
                // Walk from the newest node towards the head until the second page is met,
                // then step back to the nearest newer page or page event as the node to keep.
                int i = 0;
                // Example, oldest to newest: P1, X, P2, Y. The walk passes Y, counts P2 as page 1,
                // then reaches P1 as page 2. It steps back to X, which is neither a page nor a
                // page event, and stops at P2. The loop below then reports and drops P1 and X,
                // leaving P2 as head.
                while (current != null) {
                    if (!(current instanceof PageTrack) || ++i < 2) {
                        // If the head is reached before a second page, the method returns null and
                        // nothing is reported or removed.
                        if (Checks.areEqual((Object) current, (Object) TrackManager.getHead())) {
                            return null;
                        }
                        current = current.getNext();
                        continue;
                    }
                    for (current = current.getPrevious(); !(current instanceof PageTrack) && !(current instanceof EventEntry) && current != null; current = current.getPrevious()) {
                    }
                    break;
                }
                if (current == null) {
                    return null;
                }
            } else {
                // For pause and close the boundary is null, so the loop below reports and drops
                // every node.
                current = null;
            }
            // Reports nodes from the head, oldest first, until the boundary node becomes head or
            // the list is empty.
            while (!Checks.areEqual((Object) TrackManager.getHead(), (Object) current) && TrackManager.getHead() != null) {
                TrackNode head = TrackManager.getHead();
                if (head instanceof PageTrack) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        TrackRecord record = EventBuilder.buildPageTrack$default((PageTrack) node, null, 1, null);
                        Map<String, String> map;
                        if (record != null) {
                            // Because nodes are reported oldest first, pageName ends up as the URL
                            // of the newest page reported in this call. The same URL is stored as
                            // lastPageName.
                            pageName = record.getPageUrl();
                            TrackManager.tracker.setLastPageName(record.getPageUrl());
                            map = record.toMap();
                        } else {
                            map = null;
                        }
                        // If buildPageTrack returns null, the map stays null and is passed to the
                        // reporter as it is.
                        EventReporter4.trackEventWithTag(tag, map, StringDecoder.decode(""));
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else if (head instanceof EventEntry) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        EventReporter4.trackEventWithTag(tag, EventBuilder.buildPageEvent((EventEntry) node).toMap(), StringDecoder.decode(""));
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else if (head instanceof ClickTrackEvent) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        EventReporter4.trackEventWithTag(tag, EventBuilder.buildActionEvent((ClickTrackEvent) node).toMap(), StringDecoder.decode(""));
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else if (head instanceof TrackEventInfo) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        EventReporter4.trackEvent(tag, EventBuilder.buildSessionEvent((TrackEventInfo) node).toMap());
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else if (head instanceof EventTrack) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        EventReporter4.trackEvent(tag, EventBuilder.buildSimpleEvent((EventTrack) node).toMap());
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else if (head instanceof AdTrackNode) {
                    String tag = StringDecoder.decode("");
                    TrackNode node = TrackManager.getHead();
                    if (node != null) {
                        EventReporter4.trackEvent(tag, EventBuilder.buildAdEvent((AdTrackNode) node).toMap());
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                }
                // Nodes of any other type are dropped without a report. Unlinking moves head to
                // its newer neighbour and clears that neighbour's link to the node just removed.
                TrackNode oldHead = TrackManager.getHead();
                TrackManager.setHead(oldHead != null ? oldHead.getPrevious() : null);
                TrackNode newHead = TrackManager.getHead();
                if (newHead != null) {
                    newHead.setNext(null);
                }
            }
            // Once every node is gone, current is cleared too, so the next append starts a new
            // list.
            if (TrackManager.getHead() == null) {
                setCurrent(null);
            }
            // If no page was reported in this call, the page name kept from an earlier call is
            // returned instead.
            if (pageName == null) {
                pageName = getLastPageName();
            }
            // Pause and close end the page trail, so the kept page name is cleared after it has
            // been read for the return value.
            if (trackTarget == TrackTarget.PAUSE || trackTarget == TrackTarget.CLOSE) {
                setLastPageName(null);
            }
            return pageName;
        }
    }
}
