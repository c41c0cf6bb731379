/*
 * Reports an activation by posting the store header to the active URI. getNextTime returns 0 (due
 * now) while `active` is false and Long.MAX_VALUE once it is true. No retry intervals are
 * supplied.
 */
package to.jp.df.download;

import android.content.Context;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONObject;

class ActiveTask extends RetryTimer {
    private final AppInfoProvider5 dataStore;
    /**
     * Result of the most recent sendAndVerify call; getNextTime reads it.
     */
    private boolean active;

    ActiveTask(Context context, AppInfoProvider5 dataStore) {
        super(context);
        this.dataStore = dataStore;
    }

    @Override
    long getNextTime() {
        return this.active ? Long.MAX_VALUE : 0L;
    }

    @Override
    long[] getRetryIntervals() {
        return RegisterTask.noIntervals;
    }

    @Override
    boolean attempt() {
        if (this.dataStore.getSyncMode() == 0) {
            // In sync mode 0 nothing is sent and the previous result is returned unchanged.
            return this.active;
        }

        JSONObject header = this.dataStore.getHeader();
        if (header != null) {
            String requestUrl = UrlBuilder.buildUrl(this.context,
                    this.dataStore.getHeader(),
                    RequestSender.getUriConfig().getActiveUri(),
                    true,
                    AppLog.getIAppParam());
            this.active = RequestSender.sendAndVerify(requestUrl, header);
            return this.active;
        } else {
            // A missing header is logged without an exception object, and the earlier result is
            // kept.
            Logger6.logException(null);
            return this.active;
        }
    }

    @Override
    String getName2() {
        return StringDecoder.decode("VgU=");
    }

    @Override
    boolean isEnabled() {
        return true;
    }
}
