package to.jp.df.download;

import android.content.Context;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the log settings (send intervals, switches) from the settings server every six hours. */
class RemoteConfigTask extends RetryTimer {
    private final AppInfoProvider5 store;
    private final ConfigManager2 config;

    RemoteConfigTask(Context context, AppInfoProvider5 store, ConfigManager2 config) {
        super(context);
        this.store = store;
        this.config = config;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        return config.getConfigTime() + 21600000L;
    }

    @Override
    boolean attempt() throws JSONException {
        JSONObject header = store.getHeader();
        String uri = RequestSender.getUriConfig() == null ? null : RequestSender.getUriConfig().getSettingUri();
        if (header == null || uri == null) {
            return false;
        }
        JSONObject payload = new JSONObject();
        payload.put("header", header);
        JSONObject response = RequestSender.requestData(
                UrlBuilder.buildUrl(context, header, uri, true, AppLog.getIAppParam()), payload);
        if (response == null) {
            return false;
        }
        config.saveConfig(response, false, null);
        return true;
    }

    @Override
    long[] getRetryIntervals() {
        return RegisterTask.defaultIntervals;
    }

    @Override
    String getName2() {
        return "config";
    }
}
