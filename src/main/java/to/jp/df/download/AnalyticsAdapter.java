/*
 * Answers the NetworkConfig queries by reading values from bbase, ServerUrls, DeviceInfo2 and
 * OaidHelper, or by returning constants, and forwards its put and report calls to bbase.ffp(). It
 * keeps no fields, so every getter reads its source again at call time. getErrorMessages is the
 * only method that merges several sources into one map.
 */
package to.jp.df.download;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsAdapter implements NetworkConfig {
    @Override
    public boolean isInitialized() {
        return bbase.fff();
    }

    @Override
    public String getEnvironment() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTag() {
        // getTag and getAppVersion both return the same ServerUrls.INSTANCE URL.
        return ServerUrls.INSTANCE.getUrl();
    }

    @Override
    public String getAppVersion() {
        return ServerUrls.INSTANCE.getUrl();
    }

    @Override
    public String getChannel() {
        return bbase.fen();
    }

    @Override
    public String getSessionKey() {
        return bbase.ffk().getPkg();
    }

    @Override
    public int getTimeout() {
        // The int returned is the version code that DeviceInfo2 reads for the context returned by
        // bbase.ffc().
        return DeviceInfo2.getVersionCode(bbase.ffc());
    }

    @Override
    public String getCacheKey() {
        return bbase.feo();
    }

    @Override
    public String getBrand() {
        return bbase.fei();
    }

    /**
     * Constant answers: debuggable and tracing are false, online and retry are true, and user
     * agent, model and process name are null.
     */
    @Override
    public boolean isDebuggable() {
        return false;
    }

    @Override
    public void init(Context context) {
        bbase.ffp().fff();
    }

    @Override
    public void putString(String name, String value) {
        // Each put method only forwards to bbase.ffp(), where the ffe overload is picked by the
        // value's static type and booleans go to fff instead.
        bbase.ffp().ffe(name, value);
    }

    @Override
    public void putInt(String name, int value) {
        bbase.ffp().ffe(name, value);
    }

    @Override
    public void putBoolean(String name, boolean value) {
        bbase.ffp().fff(name, value);
    }

    @Override
    public void putMap(String name, Map<String, Object> value) {
        bbase.ffp().ffe(name, value);
    }

    @Override
    public void reportEvent(String name, Map<String, Object> value) {
        bbase.ffp().ffk(name, value);
    }

    @Override
    public boolean isTracing() {
        return false;
    }

    @TargetApi(26)
    @Override
    public NotificationChannel getNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices get null; @TargetApi only
        // silences lint, and this runtime check is what guards the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH);
        }
        return null;
    }

    @Override
    public String getDeviceId(Context context) {
        return DeviceInfo2.getAndroidId(context);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public String getAppKey() {
        return OaidHelper.getOaid();
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getModel() {
        return null;
    }

    @Override
    public String getProcessName() {
        return null;
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public boolean isCacheEnabled() {
        return bbase.ffg().ffj();
    }

    @Override
    public HashMap<Integer, String> getErrorMessages() {
        // The map is built in two steps, the asset entry first and the config map second, so
        // putAll lets the config win on a shared key: if both give key 7, the value from ffa() is
        // kept.
        HashMap<Integer, String> codes = new HashMap<>();
        // The asset entry is added only when the asset exists and getMaterial().getEnter() is
        // non-null; when that chain breaks, bbase.ffk(String) is called instead and nothing is
        // added.
        if (DeviceInfo2.assetExists(StringDecoder.decode(""))) {
            if (bbase.ffk().getMaterial() != null && bbase.ffk().getMaterial().getEnter() != null) {
                codes.put(bbase.ffk().getMaterial().getEnter().getDavinciId(), DeviceInfo2.readAssetFile(StringDecoder.decode("")));
            } else {
                bbase.ffk(StringDecoder.decode(""));
            }
        }
        // A null bbase.ffg() skips the config step entirely; a null config map calls
        // bbase.ffg(String) instead of merging.
        if (bbase.ffg() != null) {
            HashMap<Integer, String> codeConfig = bbase.ffg().ffa();
            if (codeConfig != null) {
                codes.putAll(codeConfig);
                bbase.ffe(StringDecoder.decode("") + codeConfig.toString());
            } else {
                bbase.ffg(StringDecoder.decode(""));
            }
        }
        // The result is a new HashMap on each call and may be empty; its text form goes to
        // bbase.ffe before it is returned.
        bbase.ffe(StringDecoder.decode("") + codes.toString());
        return codes;
    }

    @Override
    public HashMap<Integer, String> getExtraHeaders() {
        return bbase.ffg().ffg();
    }
}
