package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;

public class WifiBssidTracker {

    private Context context;
    private String pendingBssid;
    private long pendingTime;
    private String savedBssid;
    private long savedTime;
    private boolean dirty;

    public WifiBssidTracker(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences preferences = this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        savedBssid = preferences.getString(StringDecoder.decode(""), null);
        savedTime = preferences.getLong(StringDecoder.decode(""), 0l);
    }

    public boolean checkForChange() {
        if (context == null) {
            return false;
        }
        long timeNow = System.currentTimeMillis();
        if (timeNow - savedTime < 1800000l) {
            // only check every 30min
            return false;
        }
        if (!NetworkUtils.fff(context)) {
            return false;
        }
        String newBssid = currentBssid();
        if (!TextUtils.isEmpty(newBssid) && !newBssid.equals(savedBssid)) {
            dirty = true;
            pendingBssid = newBssid;
            pendingTime = timeNow;
            return true;
        }
        return false;
    }

    public void commit() {
        if (dirty) {
            dirty = false;
            savedBssid = pendingBssid;
            savedTime = pendingTime;

            SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(StringDecoder.decode(""), savedBssid);
            editor.putLong(StringDecoder.decode(""), savedTime);
            SharedPrefsWriter.applyEditorSafely(editor);
        }
    }

    public String currentBssid() {
        if (context == null)
            return null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder.decode(""));
        if (wifiManager == null)
            return null;
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getBSSID();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
