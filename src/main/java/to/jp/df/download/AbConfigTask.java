/*
 * Fetches a remote experiment configuration on a timer and stores it. getNextTime puts the next
 * run at the last successful sync plus a stored interval, raised to at least ten minutes. attempt
 * builds a JSON payload from the store header and posts it to the AB config URI. It then tells the
 * data observer whether the response differs from the current config, saves the response and
 * records the send time. Failed attempts follow RegisterTask.defaultIntervals.
 */
package to.jp.df.download;

import android.app.Application;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class AbConfigTask extends RetryTimer {
    private final ConfigManager2 config;
    private final AppInfoProvider5 store;
    /**
     * Send time of the last successful attempt. It starts at 0, so the first getNextTime is far in
     * the past and the task is due at once.
     */
    private long lastSyncTime;

    AbConfigTask(Application context, AppInfoProvider5 store, ConfigManager2 config) {
        super(context);
        this.store = store;
        this.config = config;
    }

    @Override
    long getNextTime() {
        // Never poll more often than every ten minutes
        long interval = this.config.getStoredTimestamp();
        if (interval < 600000) {
            interval = 600000;
        }

        // Example: a stored value of 60000 is raised to 600000, so with lastSyncTime 1000000 the
        // next run is at 1600000.
        return this.lastSyncTime + interval;
    }

    @Override
    long[] getRetryIntervals() {
        return RegisterTask.defaultIntervals;
    }

    @Override
    boolean attempt() throws JSONException {
        JSONObject header = this.store.getHeader();
        // Without a sync mode or a header nothing is sent and the attempt counts as failed.
        if (this.store.getSyncMode() == 0 || header == null) {
            return false;
        }

        // Taken before the request, so lastSyncTime reflects when the request went out, not when
        // the reply arrived.
        long sentTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        payload.put(StringDecoder.decode(""), this.store.getHeader());
        payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
        payload.put(StringDecoder.decode(""), sentTime);
        String url = UrlBuilder.buildUrl(this.context,
                this.store.getHeader(),
                RequestSender.getUriConfig().getABConfigUri(),
                true,
                AppLog.getIAppParam());
        JSONObject response = RequestSender.requestPayload(url, payload);
        if (response == null) {
            return false;
        }

        JSONObject oldConfig = AppLog.getAbConfig();
        // The first argument is true only when the response is not JSON-equal to the config
        // currently held by AppLog.
        AppLog.getDataObserver().onRemoteAbConfigGet(!AppUtils.isJsonEqual(oldConfig, response), response);
        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + response, null);
        }

        this.store.saveConfigJson(response);
        // Set only after a non-null response has been saved, so failed attempts leave the schedule
        // anchored to the previous success.
        this.lastSyncTime = sentTime;
        return true;
    }

    @Override
    String getName2() {
        return StringDecoder.decode("");
    }

    @Override
    boolean isEnabled() {
        return true;
    }
}
