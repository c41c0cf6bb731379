package to.jp.df.download;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/** Sends the packed batches to the log servers; sent ones are deleted, failed ones counted for a retry. */
class EventUploadTask extends RetryTimer {
    private static final long[] intervals = {60000L, 120000L, 300000L};
    private final EventStore eventStore;
    private final ConfigManager2 config;
    private final AppInfoProvider5 store;
    private long lastRun;

    EventUploadTask(Context context, EventStore eventStore, ConfigManager2 config, AppInfoProvider5 store) {
        super(context);
        this.eventStore = eventStore;
        this.config = config;
        this.store = store;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        return lastRun + config.getRetryIntervalMs();
    }

    @Override
    boolean attempt() {
        lastRun = System.currentTimeMillis();
        JSONObject header = store.getHeader();
        if (header == null) {
            return false;
        }
        ArrayList<EventBatch> batches = eventStore.loadRecords();
        if (batches.isEmpty()) {
            return true;
        }
        String[] urls = UrlBuilder.buildSendUrls(context, header);
        ArrayList<EventBatch> sent = new ArrayList<>();
        ArrayList<EventBatch> failed = new ArrayList<>();
        for (EventBatch batch : batches) {
            if (RequestSender.sendToUrls(urls, batch.data2, config) == 200) {
                sent.add(batch);
            } else {
                failed.add(batch);
            }
        }
        eventStore.updateRecords(sent, failed);
        return failed.isEmpty();
    }

    @Override
    long[] getRetryIntervals() {
        return intervals;
    }

    @Override
    String getName2() {
        return "send";
    }
}
