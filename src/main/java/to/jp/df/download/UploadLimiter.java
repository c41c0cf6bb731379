package to.jp.df.download;

import android.content.Context;

/** Whether the anti-cheat upload may still go once today's uploads reached their limit: only on Wi-Fi. */
final class UploadLimiter {
    private UploadLimiter() {
    }

    static boolean isAllowed(Context context) {
        return NetworkChecker2.getNetworkType(context) == 1;
    }
}
