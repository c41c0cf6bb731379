package to.jp.df.download;

import android.content.Context;

/** Whether device identifiers (IMEI) may be read: only once the user has accepted the privacy policy. */
public final class DeviceIdPolicy {
    public static final DeviceIdPolicy instance = new DeviceIdPolicy();

    private DeviceIdPolicy() {
    }

    public boolean isEnabled(Context context) {
        return PrivacyManager.getInstance(context).isAcceptedPrivacyPolicy();
    }
}
