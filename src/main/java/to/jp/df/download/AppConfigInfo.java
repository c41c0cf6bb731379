package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AppConfigInfo extends LocalCache {
    private final Context context;
    private final ConfigManager2 config;

    AppConfigInfo(final Context context, final ConfigManager2 config) {
        super(false, false);
        this.context = context;
        this.config = config;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), 336);
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        jsonObject.put(StringDecoder.decode(""), this.config.getChannel());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getAid());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getReleaseBuild());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getRegion());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getLanguage());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getStoredNullableString());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getCachedValue());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getAbVersion());
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getAliyunUdid());
        String s = this.config.getGoogleAid();
        if (TextUtils.isEmpty(s)) {
            s = AdIdProvider.getAdId(this.context, this.config);
        }
        if (!TextUtils.isEmpty(s)) {
            JsonHelper.putValue(jsonObject, StringDecoder.decode(""), s);
        }
        final String extraJson = this.config.getExtraJson();
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                jsonObject.put(StringDecoder.decode(""), new JSONObject(extraJson));
            }
            catch (Throwable t) {
                Logger6.logException(t);
            }
        }
        final String header = this.config.getHeader();
        if (header != null && header.length() > 0) {
            jsonObject.put(StringDecoder.decode(""), new JSONObject(header));
        }
        JsonHelper.putValue(jsonObject, StringDecoder.decode(""), this.config.getCachedText());
        return true;
    }
}
