package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AppLog engine's request header: filled by the LocalCache loaders (build, display, signature, SIM,
 * config, ids ...), completed by the register answer; also the sync mode and the last register time.
 */
class AppInfoProvider5 {
    private final ConfigManager2 config;
    private final List<LocalCache> loaders = new ArrayList<>();
    private JSONObject header;
    private int syncMode = 1;
    private long lastRegisterTime;

    AppInfoProvider5(Context context, ConfigManager2 config) {
        this.config = config;
        loaders.add(new DeviceBuildInfo());
        loaders.add(new DisplayInfo(context));
        loaders.add(new SignatureInfo(context));
        loaders.add(new SimCountryInfo(context));
        loaders.add(new AppConfigInfo(context, config));
        loaders.add(new ClientIdInfo(context, config));
        loaders.add(new DeviceInfoFiller(context, config));
        loaders.add(new MacAddressInfo(context, config));
        loaders.add(new StoredIdInfo(config));
    }

    /** A stored id is usable: not empty and not only zeros or dashes. */
    static boolean isValidContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c != '0' && c != '-') {
                return true;
            }
        }
        return false;
    }

    synchronized boolean isReady() {
        if (header == null) {
            JSONObject filled = new JSONObject();
            boolean all = true;
            for (LocalCache loader : loaders) {
                try {
                    loader.ready = loader.processResponse(filled);
                } catch (JSONException | RuntimeException e) {
                    Logger6.logException(e);
                    loader.ready = false;
                }
                all &= loader.ready;
            }
            if (!all) {
                return false;
            }
            header = filled;
            config.saveHeader(filled);
        }
        return true;
    }

    synchronized JSONObject getHeader() {
        return isReady() ? header : null;
    }

    JSONObject getAppInfo() {
        return getHeader();
    }

    String getAppKey() {
        return config.getAid();
    }

    /** Version of the app the records are made under. */
    String getAppName() {
        return config.getVersion();
    }

    int getAppState() {
        return config.getVersionCode();
    }

    int getSyncMode() {
        return syncMode;
    }

    long getLastRegisterTime() {
        return lastRegisterTime;
    }

    /** Takes the ids the register answer gave; registered when the device id is usable. */
    synchronized boolean saveRegisterResult(JSONObject response, String deviceId, String installId, String sessionId) {
        lastRegisterTime = System.currentTimeMillis();
        if (!isValidContent(deviceId) || header == null) {
            return false;
        }
        try {
            JSONObject updated = new JSONObject(header.toString());
            for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
                String key = keys.next();
                updated.put(key, response.opt(key));
            }
            header = updated;
            config.saveHeader(updated);
        } catch (JSONException e) {
            Logger6.logException(e);
            return false;
        }
        syncMode = 2;
        return true;
    }

    void saveConfigJson(JSONObject abConfig) {
        config.setAbTestJson(abConfig);
    }
}
