package to.jp.df.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureInfo extends LocalCache {
    private final Context context;

    SignatureInfo(final Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        String digest = null;
        final PackageManager packageManager = this.context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 64);
        }
        catch (Exception e) {
            Logger6.logException(e);
        }
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            final Signature signature = packageInfo.signatures[0];
            if (signature != null) {
                digest = HexDigest.digest(signature.toByteArray());
            }
        }
        if (digest != null) {
            jsonObject.put(StringDecoder.decode(""), digest);
        }
        return true;
    }
}
