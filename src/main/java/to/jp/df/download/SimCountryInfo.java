package to.jp.df.download;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

class SimCountryInfo extends LocalCache {
    private final Context context;

    SimCountryInfo(final Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        final String simCountryIso = ((TelephonyManager) this.context.getSystemService(StringDecoder.decode(""))).getSimCountryIso();
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), simCountryIso);
        return true;
    }
}
