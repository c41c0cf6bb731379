package to.jp.df.download;

import android.content.Context;
import android.os.Build;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings of the crash monitors: their listeners (CrashInfoHolder), the app's and the device's report params. */
final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final CrashInfoHolder holder = new CrashInfoHolder();

    private AppConfig() {
    }

    static AppConfig getInstance() {
        return instance;
    }

    CrashListener2 getCrashListener() {
        return holder.getConfig();
    }

    List<ReportCallback> getReportCallbacks() {
        return holder.getReportHandlers();
    }

    List<ReportCallback> getCallbacks() {
        return holder.getEndHandlers();
    }

    static Params getAppInfo() {
        Map<String, Object> params = new HashMap<>();
        Context context = bbase.ffc();
        if (context != null) {
            params.put("app_package", context.getPackageName());
            params.put("app_version_code", DeviceInfo2.getVersionCode(context));
        }
        return new Params(params);
    }

    static Params getDeviceSettings() {
        Map<String, Object> params = new HashMap<>();
        params.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        params.put("brand", Build.BRAND);
        return new Params(params);
    }

    /** A set of report params. */
    static final class Params {
        private final Map<String, Object> params;

        Params(Map<String, Object> params) {
            this.params = params;
        }

        Map<String, Object> getParams() {
            return params;
        }
    }
}
