/*
 * Runs message pulls and event imports on the looper it is given. A message with what 2 pulls only
 * once the sync interval has passed, what 3 pulls regardless, and what 4 carries a JSON array
 * string of events to store. A pull calls the secure API synchronously, so it blocks this looper
 * until the reply or error. It then hands events to EventManager and records the sync time both in
 * lastSyncTime and, asynchronously, in PushPreferences.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.model.LamechMessageRequest;
import com.daltedex.lamech.push.model.NoahMessageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

class PullMessageHandler extends Handler {

    private static String logTag = PushDispatcher2.class.getSimpleName();
    /**
     * Zero means no pull has run in this process, and shouldSync then falls back to the persisted
     * time.
     */
    private long lastSyncTime = 0;

    PullMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            TLog.ffe(logTag, StringDecoder.decode(""));
            pullMessages(false);
        } else if (msg.what == 3) {
            TLog.ffe(logTag, StringDecoder.decode(""));
            pullMessages(true);
        } else if (msg.what == 4) {
            TLog.ffe(logTag, StringDecoder.decode(""));
            try {
                // Matches the what code and String obj built by PushSyncHandlerThread.postEvents.
                // A non-array payload or a non-String obj throws into the silent Throwable catch,
                // while malformed JSON is logged.
                String eventsContent = (String) msg.obj;
                JsonArray ja = new JsonParser().parse(eventsContent).getAsJsonArray();

                List<LamechEvent> events = new ArrayList<>();

                Gson gson = new Gson();

                for (JsonElement ele : ja) {
                    events.add(gson.fromJson(ele, LamechEvent.class));
                }
                EventManager.getInstance()
                        .saveEvents(events.toArray(new LamechEvent[events.size()]));
            } catch (JsonParseException e) {
                TLog.ffg(logTag, e.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    private void pullMessages(boolean force) {
        // No pull without a context and a non-empty user ID.
        if (!ComponentRegistry.hasContext()
                || TextUtils.isEmpty(ComponentRegistry.getConfigProvider().getUserId())) {
            return;
        }

        // A config value equal to "false" in any case turns pulling off; the default passed in is
        // "true", so pulling stays on unless that value is set.
        if (String.valueOf(false)
                .equalsIgnoreCase(ComponentRegistry.getConfigProvider().getExpValue(StringDecoder.decode(""),
                        String.valueOf(true)))) {
            return;
        }

        TLog.ffe(logTag, StringDecoder.decode("") + force);
        if (!force && !shouldSync()) {
            return;
        }

        TLog.ffe(logTag, StringDecoder.decode(""));
        Call<NoahMessageResponse> pullCall =
                ApiClientManager.getInstance()
                        .getSecureApi()
                        .pullNoahMessage(new LamechMessageRequest());
        // Set before the call so a pull that hangs or fails still throttles later attempts. With a
        // 60-minute interval the offset is 10 minutes, giving now minus 50 minutes, so shouldSync
        // lets the next non-forced pull through 10 minutes later.
        lastSyncTime = System.currentTimeMillis() - getSyncInterval() + getSyncOffset();

        try {
            Response<NoahMessageResponse> response = pullCall.execute();
            TLog.ffe(logTag, StringDecoder.decode("") + response + StringDecoder
                    .decode("") + response.code());
            if (response.code() == 200) {
                NoahMessageResponse msg = response.body();
                if (msg != null) {
                    LamechEvent[] events = msg.getMessages();
                    EventManager.getInstance().saveEvents(events);
                }
                // Any 200 reply counts as a full sync, even one with an empty body, and restarts
                // the interval from now.
                lastSyncTime = System.currentTimeMillis();
                PushPreferences.getInstance().saveLastTime(lastSyncTime);
            } else {
                scheduleNextSync();
            }
            // The repository's events are collected after every pull that did not throw, whatever
            // the status code; a throw skips this step.
            EventSource source = PushDispatcher2.getInstance().getRepository();
            if (source.isEnabled()) {
                LamechEvent[] thirdPartEvents = source.getEvents();
                if (thirdPartEvents.length > 0) {
                    EventManager.getInstance().saveEvents(thirdPartEvents);
                    PushPreferences.getInstance().saveLastTime(System.currentTimeMillis());
                }
            }
        } catch (Throwable e) {
            TLog.ffe(logTag, StringDecoder.decode("") + e.getMessage());
            scheduleNextSync();
        }
    }

    /**
     * Memory and disk get different times. In this process the next pull waits a full interval
     * from now. After a restart, with lastSyncTime back at zero, the stored value lets a pull
     * through one offset later, for example 10 minutes when the interval is 60.
     */
    private void scheduleNextSync() {
        lastSyncTime = System.currentTimeMillis();
        PushPreferences.getInstance()
                .saveLastTime(lastSyncTime - getSyncInterval() + getSyncOffset());
    }

    private boolean shouldSync() {
        long lastTime = lastSyncTime != 0 ? lastSyncTime
                : PushPreferences.getInstance().getLastTime();

        // Math.abs makes a stored time that lies in the future count by its distance from now
        // instead of coming out negative.
        long interval = Math.abs(System.currentTimeMillis() - lastTime);
        if (interval < getSyncInterval()) {
            TLog.ffe(logTag, StringDecoder.decode("") + interval);
            return false;
        } else {
            TLog.ffe(logTag, StringDecoder.decode(""));
            return true;
        }
    }

    private static long getSyncInterval() {
        try {
            long secondInterval =
                    Integer.parseInt(ComponentRegistry.getConfigProvider()
                            .getExpValue(StringDecoder.decode(""),
                                    StringDecoder.decode("")));
            // The config value is read as minutes: "10" gives 15 minutes, "30" gives 30 minutes,
            // and a value that fails to parse gives 60 minutes.
            return secondInterval < 15 ? TimeUnit.MINUTES.toMillis(15)
                    : TimeUnit.MINUTES.toMillis(secondInterval);
        } catch (Exception e) {
            return TimeUnit.MINUTES.toMillis(60);
        }
    }

    /**
     * One sixth of the sync interval, used to shift the recorded sync time.
     */
    private static long getSyncOffset() {
        return getSyncInterval() / 6;
    }
}
