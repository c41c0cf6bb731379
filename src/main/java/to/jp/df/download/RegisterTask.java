/*
 * Registers the device with the server and holds retry schedules shared with other tasks.
 * getNextTime re-registers six hours after the last registration while in the foreground, and
 * twelve hours after it otherwise. getRetryIntervals picks a schedule from the store's sync mode.
 * attempt posts an encrypted JSON payload with the header and the current time. It passes the
 * response and three of its string fields to the store, whose result is the attempt's result.
 */
package to.jp.df.download;

import android.content.Context;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends RetryTimer {
    static final long[] noIntervals = new long[0];
    /**
     * Backs off 3, 3, 6, 6, 9 and 9 minutes.
     */
    static final long[] defaultIntervals = new long[]{180000L, 180000L, 360000L, 360000L, 540000L, 540000L};
    private static final long[] longIntervals = new long[0];
    private AppInfoProvider5 store;
    private SessionTracker sessionManager;

    RegisterTask(Context context, AppInfoProvider5 store, SessionTracker sessionManager) {
        super(context);
        this.store = store;
        this.sessionManager = sessionManager;
    }

    @Override
    long getNextTime() {
        // Example: last registered at T while in the background, the next run is at T + 43200000
        // (twelve hours).
        long interval = this.sessionManager.isInForeground() ? 21600000 : 43200000;
        return this.store.getLastRegisterTime() + interval;
    }

    @Override
    long[] getRetryIntervals() {
        long[] result;
        switch (this.store.getSyncMode()) {
            case 0:
                result = longIntervals;
                break;
            case 1:
                result = defaultIntervals;
                break;
            case 2:
                result = noIntervals;
                break;
            default:
                // Unknown modes are logged and fall back to defaultIntervals.
                Logger6.logException(null);
                result = defaultIntervals;
                break;
        }

        return result;
    }

    @Override
    boolean attempt() throws JSONException {
        JSONObject payload = new JSONObject();
        JSONObject header = this.store.getHeader();
        // A missing header fails the attempt before any request is made.
        if (header == null) {
            Logger6.logException(null);
            return false;
        }

        payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
        payload.put(StringDecoder.decode(""), header);
        payload.put(StringDecoder.decode(""), System.currentTimeMillis());
        String url = UrlBuilder.buildUrl(this.context,
                this.store.getHeader(),
                RequestSender.getUriConfig().getRegisterUri(),
                true,
                AppLog.getIAppParam());
        JSONObject response = RequestSender.postEncryptedJson(url, payload);
        if (response != null) {
            // Missing fields are passed on as empty strings rather than null.
            String deviceId = response.optString(StringDecoder.decode(""), "");
            String installId = response.optString(StringDecoder.decode(""), "");
            String sessionId = response.optString(StringDecoder.decode(""), "");
            return this.store.saveRegisterResult(response, deviceId, installId, sessionId);
        }

        return false;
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
