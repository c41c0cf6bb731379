package to.jp.df.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/** The OAID record DeviceIdentity keeps in the AppLog preferences, as JSON for the header, and its OAID. */
final class OaidHelper2 {
    private OaidHelper2() {
    }

    /** The stored OAID record as JSON, or null while none was read. */
    static String getOaid(SharedPreferences preferences) {
        DeviceIdentity.Info.Builder builder =
                DeviceIdentity.Info.Builder.fromJson(preferences.getString(StringDecoder.decode(""), ""));
        return builder.isValid() ? builder.build().toJson() : null;
    }

    static String getOaidFromJson(JSONObject record) {
        if (record == null) {
            return null;
        }
        String oaid = DeviceIdentity.Info.Builder.fromJson(record.toString()).build().oaid;
        return TextUtils.isEmpty(oaid) ? null : oaid;
    }
}
