/*
 * Captures a dispatcher, an event type and its payload so that whichever thread runs this later
 * delivers the event through dispatchNow.
 */
package to.jp.df.download;

class CallbackRunnable2 implements Runnable {
    final CallbackDispatcher2 target;
    final byte eventType;
    final Object eventData;

    CallbackRunnable2(CallbackDispatcher2 target, byte eventType, Object eventData) {
        this.target = target;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        target.dispatchNow(eventType, eventData);
    }
}
