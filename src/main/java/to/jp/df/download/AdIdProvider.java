package to.jp.df.download;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's advertising id for the AppLog header when the config holds none: the id Android keeps in its
 * secure settings ("advertising_id", set by the advertising-id service where one runs), else none.
 */
final class AdIdProvider {
    private AdIdProvider() {
    }

    static String getAdId(Context context, ConfigManager2 config) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
