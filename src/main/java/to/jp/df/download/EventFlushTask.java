package to.jp.df.download;

import android.content.Context;

/** Packs the stored records into batches (EventStore.processEvents) every minute. */
class EventFlushTask extends RetryTimer {
    private static final long[] intervals = {60000L};
    private final AppInfoProvider5 store;
    private final EventStore eventStore;
    private long lastRun;

    EventFlushTask(Context context, AppInfoProvider5 store, EventStore eventStore) {
        super(context);
        this.store = store;
        this.eventStore = eventStore;
    }

    @Override
    boolean isEnabled() {
        return false;
    }

    @Override
    long getNextTime() {
        return lastRun + 60000L;
    }

    @Override
    public boolean attempt() {
        lastRun = System.currentTimeMillis();
        return eventStore.processEvents(store.getHeader());
    }

    @Override
    long[] getRetryIntervals() {
        return intervals;
    }

    @Override
    String getName2() {
        return "flush";
    }
}
