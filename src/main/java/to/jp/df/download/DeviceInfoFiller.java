/*
 * Copies up to four experiment-related values from the shared config into an outgoing JSON object,
 * skipping each one that is empty, so the object never carries a blank entry for them.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoFiller extends LocalCache {

    private final Context context;
    private final ConfigManager2 params;

    DeviceInfoFiller(Context context, ConfigManager2 params) {
        super(true, false);
        this.context = context;
        this.params = params;
    }

    /**
     * Each getter is called twice, once for the emptiness test and once for the put; the method
     * returns true whenever it completes, even if nothing was added.
     */
    @Override
    protected boolean processResponse(JSONObject obj) throws JSONException {
        if (!TextUtils.isEmpty(params.getAbClient())) {
            obj.put(StringDecoder.decode(""), params.getAbClient());
        }

        if (!TextUtils.isEmpty(params.getAbVersion())) {
            if (Logger6.debugEnabled) {
                Logger6.debug(StringDecoder.decode("") + params.getAbVersion(), null);
            }
            obj.put(StringDecoder.decode(""), params.getAbVersion());
        }

        if (!TextUtils.isEmpty(params.getAbGroup())) {
            obj.put(StringDecoder.decode(""), params.getAbGroup());
        }

        if (!TextUtils.isEmpty(params.getAbFeature())) {
            obj.put(StringDecoder.decode(""), params.getAbFeature());
        }

        return true;
    }

}
