/*
 * Spreads push-status uploads over time. addRequest either dispatches a request at once or stores
 * it with a random planned time, both in memory and as JSON in SharedPreferences. loadFromDisk
 * rebuilds the in-memory set after a restart, and sendDueRequests dispatches the records that are
 * due and deletes their keys. All disk writes run on one single-thread executor, so they are
 * applied in the order they were submitted. The flushing flag stops overlapping flushes until the
 * removal write has finished.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.core.TaskExecutor;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.upload.PushStatusUsageRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PushUsageCache {
    private static final String TAG = PushUsageCache.class.getSimpleName();
    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final String PREFS_SUFFIX = StringDecoder.decode("");
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private SharedPreferences prefs;
    private Gson gson;
    private ExecutorService executor;

    /**
     * Set only by a completed loadFromDisk; sendDueRequests refuses to flush until it is true.
     */
    private volatile boolean loaded = false;
    private volatile boolean flushing = false;
    /**
     * Records waiting for their planned time; due records are removed before they are dispatched.
     */
    private CopyOnWriteArraySet<PushStatusRecord> pendingEntries = new CopyOnWriteArraySet<>();
    private int retryCount = 0;

    public static PushUsageCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Preferences may still be null here if no context is available yet; later calls try again.
     */
    private PushUsageCache() {
        initPrefs();
        gson = new Gson();
        executor = Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory(
            StringDecoder.decode("")));
    }

    /**
     * Leaves prefs null when there is no context, when the process name matches neither rule, or
     * when any exception occurs, such as a split without a second element.
     */
    private void initPrefs() {
        Context context = ComponentRegistry.getContext();
        if (context == null) {
            return;
        }
        try {
            if (ProcessUtils.isMainProcess(context)) {
                prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            } else {
                String processName = ProcessUtils3.getCurrentProcessName(ComponentRegistry.getContext());
                if (processName.contains(StringDecoder.decode(""))) {
                    String[] sub = processName.split(StringDecoder.decode(""));
                    // The second piece of the split process name becomes the prefix of this
                    // process's own preferences file.
                    String name = sub[1];
                    // Secondary processes get their own preferences file
                    prefs = ComponentRegistry.getContext().getSharedPreferences(name
                        + StringDecoder.decode("") + PREFS_NAME, Context.MODE_PRIVATE);
                } else if (StringDecoder.decode("")
                    .equals(processName)) {
                    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The nested class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PushUsageCache INSTANCE = new PushUsageCache();
    }

    public void loadFromDisk() {
        if (prefs == null) {
            initPrefs();
            if (prefs == null) {
                return;
            }
        }

        TLog.ffe(TAG, StringDecoder.decode(""));
        Map<String, ?> map = prefs.getAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Only string values are parsed. Entries that fail to parse or fail isDataValid are
            // skipped but stay on disk.
            if (entry.getValue() instanceof String) {
                PushStatusRecord record;
                try {
                    record = gson.fromJson((String) entry.getValue(), PushStatusRecord.class);
                } catch (Exception e) {
                    continue;
                }
                if (record != null && record.isDataValid()) {
                    pendingEntries.add(record);
                }
            }
        }

        loaded = true;
        TLog.ffe(TAG, StringDecoder.decode("") + pendingEntries.size());
    }

    /**
     * retryCount is incremented before the check, so this path triggers at most two loads, on the
     * first and second calls.
     */
    private void retryLoad() {
        if (loaded) {
            return;
        }
        retryCount++;
        if (retryCount < 3) {
            loadFromDisk();
        }
    }

    /**
     * Without preferences the request cannot be stored, so it is uploaded right away.
     */
    public void addRequest(PushStatusUsageRequest request) {
        if (prefs == null) {
            initPrefs();
            if (prefs == null) {
                TaskDispatcher.getInstance().dispatch(new PushStatusUploadTask(request));
                return;
            }
        }

        // A delay that rounds to 0, or a negative delay from a negative config value, also means
        // an immediate upload.
        long delay = randomDelay();
        if (delay <= 0) {
            TaskDispatcher.getInstance().dispatch(new PushStatusUploadTask(request));
            return;
        }

        TLog.ffe(TAG, StringDecoder.decode("") + delay / 1000);

        // Stored under request.toSimpleKey(), so a later request with the same key replaces the
        // saved JSON.
        final PushStatusRecord record = new PushStatusRecord(System.currentTimeMillis() + delay, request);
        pendingEntries.add(record);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                prefs.edit().putString(request.toSimpleKey(), gson.toJson(record)).commit();
            }
        });
    }

    /**
     * Records stay pending if there is no network, and they are checked again on the next call.
     */
    public void sendDueRequests() {
        if (prefs == null || !loaded) {
            retryLoad();
            return;
        }

        if (flushing) {
            return;
        }
        flushing = true;

        ArrayList<PushStatusRecord> due = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        for (PushStatusRecord record : pendingEntries) {
            if (isDue(record)) {
                due.add(record);
                keys.add(record.getData().toSimpleKey());
            }
        }
        if (due.size() == 0) {
            flushing = false;
            return;
        }

        // The flag is reset on every early return so that the next call can flush.
        if (!NetworkUtils2.isNetworkConnected()) {
            flushing = false;
            return;
        }

        TLog.ffe(TAG, StringDecoder.decode("") + due.size());
        String token = ComponentRegistry.getConfigProvider().getToken();
        // Removed from memory before dispatch, so a second flush cannot send them again.
        pendingEntries.removeAll(due);
        for (PushStatusRecord record : due) {
            PushStatusUsageRequest data = record.getData();
            String uploadToken = data.getToken();
            // Requests without a token are dropped when no current token is available
            if (TextUtils.isEmpty(uploadToken) || StringDecoder.decode("").equals(uploadToken)) {
                if (TextUtils.isEmpty(token) || StringDecoder.decode("").equals(token)) {
                    continue;
                }
                data.setToken(token);
            }

            TaskDispatcher.getInstance().dispatch(new PushStatusUploadTask(data));
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                for (String keyStr : keys) {
                    editor.remove(keyStr);
                }
                editor.commit();
                // The flag is cleared only after the deletions are committed, so no overlapping
                // flush starts before then.
                flushing = false;
            }
        });
    }

    private static long randomDelay() {
        // A uniform random value scaled to the maximum. For example, 0.25 × 1,200,000 gives
        // 300,000 ms, which is 5 minutes.
        return Math.round(Math.random() * maxDelayMillis());
    }

    private static long maxDelayMillis() {
        try {
            String maxDelayConfig = ComponentRegistry.getConfigProvider()
                .getString(StringDecoder.decode(""), String.valueOf(20));
            // The config value is read as minutes. "5" gives 300,000 ms; a missing value gives the
            // default of 20 minutes, and any parse or lookup failure also falls back to 20
            // minutes.
            return TimeUnit.MINUTES.toMillis(Long.parseLong(maxDelayConfig));
        } catch (Exception e) {
            return TimeUnit.MINUTES.toMillis(20);
        }
    }

    // Due when the planned time has passed or lies more than a day ahead
    private boolean isDue(@NonNull PushStatusRecord record) {
        // For example, a plan 1 ms in the past is due, and a plan two days ahead is due as well.
        long current = System.currentTimeMillis();
        return record.getPlan() < current || (record.getPlan() - current) > ONE_DAY_MILLIS;
    }
}
