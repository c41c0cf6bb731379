package to.jp.df.download;

import android.annotation.SuppressLint;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceBuildInfo extends LocalCache {
    DeviceBuildInfo() {
        super(true, false);
    }

    @Override
    @SuppressLint({ "MissingPermission" })
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        jsonObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        jsonObject.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        jsonObject.put(StringDecoder.decode(""), Build.MODEL);
        jsonObject.put(StringDecoder.decode(""), Build.BRAND);
        jsonObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
        jsonObject.put(StringDecoder.decode(""), Build.CPU_ABI);
        jsonObject.put(StringDecoder.decode(""), Build.SERIAL);
        if (Build.VERSION.SDK_INT >= 26) {
            jsonObject.put(StringDecoder.decode(""), Build.getSerial());
        }
        return true;
    }
}
