/*
 * Buffers records added before the dispatcher exists and replays them later. cacheEvent keeps a
 * FIFO of pending records; when it grows past 200, the oldest is moved to an overflow list.
 * flushCache snapshots and clears both lists under one lock. It then passes pending records to
 * EventDispatcher.addEvent in order, followed by overflow records converted to ActionRecords.
 */
package to.jp.df.download;

import java.util.LinkedList;

public class EventCache {
    /**
     * This list is also the lock that guards overflowEvents.
     */
    private static final LinkedList<DataRecord> pendingEvents = new LinkedList<DataRecord>();
    private static final LinkedList<DataRecord> overflowEvents = new LinkedList<DataRecord>();

    public static void cacheEvent(DataRecord record) {
        synchronized (pendingEvents) {
            // The size is checked before adding, so the list can hold 201 records; each add beyond
            // that moves the oldest record to overflow.
            if (pendingEvents.size() > 200) {
                DataRecord storedRecord = pendingEvents.poll();
                Logger6.warn(StringDecoder.decode(""), null);
                overflowEvents.add(storedRecord);
            }

            pendingEvents.add(record);
        }
    }

    public static void flushCache() {
        LinkedList<DataRecord> pending = new LinkedList<>();
        LinkedList<DataRecord> overflow = new LinkedList<>();
        // Copying and clearing under the lock, then dispatching outside it, keeps the lock short
        // and avoids calling EventDispatcher while holding it.
        synchronized (pendingEvents) {
            pending.addAll(pendingEvents);
            overflow.addAll(overflowEvents);
            pendingEvents.clear();
            overflowEvents.clear();
        }

        while (!pending.isEmpty()) {
            DataRecord event = pending.poll();
            EventDispatcher.addEvent(event);
        }

        // Events dropped from the full cache are replaced by action records
        while (!overflow.isEmpty()) {
            DataRecord event = overflow.poll();
            ActionRecord actionEvent = null;
            if (event instanceof ActionRecord) {
                actionEvent = (ActionRecord)event;
            } else if (event instanceof CustomEvent2) {
                CustomEvent2 customEvent = (CustomEvent2)event;
                // Example: name "click" with value "5" becomes an action named "click5" with count
                // 1.
                String eventName = customEvent.getName() + customEvent.getValue();
                actionEvent = new ActionRecord(eventName, StringDecoder.decode(""), 1);
            } else if (event instanceof CustomEvent3) {
                CustomEvent3 customEvent = (CustomEvent3)event;
                actionEvent = new ActionRecord(customEvent.getEventName(), StringDecoder.decode(""), 1);
            }

            EventDispatcher.addEvent(actionEvent);
        }
    }
}
