package to.jp.df.download;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

class DisplayInfo extends LocalCache {
    private final Context context;

    DisplayInfo(final Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final int densityDpi = displayMetrics.densityDpi;
        String s = null;
        switch (densityDpi) {
            case 120: {
                s = StringDecoder.decode("");
                break;
            }
            case 560:
            case 640: {
                s = StringDecoder.decode("");
                break;
            }
            case 340:
            case 360:
            case 400:
            case 420:
            case 440:
            case 480: {
                s = StringDecoder.decode("");
                break;
            }
            case 260:
            case 280:
            case 300:
            case 320: {
                s = StringDecoder.decode("");
                break;
            }
            case 240: {
                s = StringDecoder.decode("");
                break;
            }
            default: {
                s = StringDecoder.decode("");
                break;
            }
        }
        jsonObject.put(StringDecoder.decode(""), densityDpi);
        jsonObject.put(StringDecoder.decode(""), s);
        jsonObject.put(StringDecoder.decode(""), displayMetrics.heightPixels + StringDecoder.decode("") + displayMetrics.widthPixels);
        return true;
    }
}
