package to.jp.df.download;

import android.content.Context;

/**
 * The string resources of the download activities, looked up by name.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getStringId(Context context, String name) {
        return ResourceIdUtils.getResIdLookup(context, name);
    }
}
