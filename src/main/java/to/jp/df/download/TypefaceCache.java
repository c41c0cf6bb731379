/*
 * Loads typefaces from the app's assets and keeps each one by its asset path. Later calls with the
 * same path reuse the cached instance and do not read the file again.
 */
package to.jp.df.download;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public final class TypefaceCache {
    public static final TypefaceCache INSTANCE = new TypefaceCache();
    public static final String fontDir = StringDecoder.decode("");
    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static final Typeface getTypeface(Context context, String path) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(path, StringDecoder.decode(""));
        // Only successful loads are cached, so a path that fails is tried again on every call.
        if (!cache.containsKey(path)) {
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(path, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (Typeface) cache.get(path);
    }

    private TypefaceCache() {
    }
}
