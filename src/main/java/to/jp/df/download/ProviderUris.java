/*
 * Builds content URIs whose authority is the caller's package name plus a decoded suffix and whose
 * path is the given name. The scheme, the suffix and several package-visible key constants are
 * decoded strings.
 */
package to.jp.df.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

class ProviderUris {

    static final String keyPrefix = StringCodec.decode("");
    static final String keySuffix = StringCodec.decode("");
    static final String keyName = StringCodec.decode("");

    static final String keyValue = StringCodec.decode("");

    static final String authoritySuffix = StringCodec.decode("");

    private static final HashMap<String, Uri> uriCache = new HashMap<String, Uri>();

    static Uri buildUri(Context context, String name) {
        // A null or empty name, or a null context, throws IllegalArgumentException before the
        // cache is consulted.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringCodec.decode(""));
        }
        if (context == null) {
            throw new IllegalArgumentException(StringCodec.decode(""));
        }
        Uri uri = uriCache.get(name);
        if (uri == null) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(StringCodec.decode(""))
                    .authority(authorityFor(context))
                    .appendPath(name);

            uri = builder.build();
        }
        return uri;
    }

    private static String authorityFor(Context context) {
        // Including the package name gives each app that uses this code its own authority.
        return context.getPackageName() + authoritySuffix;
    }

}
