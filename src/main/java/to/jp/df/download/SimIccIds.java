package to.jp.df.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

/** The ICCIDs of the active SIM cards; none without the phone-state permission. */
final class SimIccIds {
    private SimIccIds() {
    }

    static String[] getIccIds(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return new String[0];
        }
        SubscriptionManager manager = ContextCompat.getSystemService(context, SubscriptionManager.class);
        List<SubscriptionInfo> infos = manager == null ? null : manager.getActiveSubscriptionInfoList();
        List<String> ids = new ArrayList<>();
        if (infos != null) {
            for (SubscriptionInfo info : infos) {
                if (!TextUtils.isEmpty(info.getIccId())) {
                    ids.add(info.getIccId());
                }
            }
        }
        return ids.toArray(new String[0]);
    }
}
