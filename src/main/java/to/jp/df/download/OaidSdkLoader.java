package to.jp.df.download;

import android.content.Context;

/** Loads the OAID SDK once per process before the first request. */
final class OaidSdkLoader {
    private static Context appContext;

    private OaidSdkLoader() {
    }

    static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
