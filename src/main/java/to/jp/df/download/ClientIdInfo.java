package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ClientIdInfo extends LocalCache {
    private final ConfigManager2 config;

    ClientIdInfo(final Context context, final ConfigManager2 config) {
        super(true, false);
        this.config = config;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        final String oaid = OaidHelper2.getOaid(this.config.getConfigPrefs());
        if (!TextUtils.isEmpty(oaid)) {
            jsonObject.put(StringDecoder.decode(""), oaid);
            return true;
        }
        return false;
    }
}
