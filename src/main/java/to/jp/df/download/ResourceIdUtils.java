/*
 * Looks up resource identifiers by name through Resources.getIdentifier, using a decoded type
 * string per method. Most methods search the context's own package; two search a given package.
 * Every method returns 0 both when no resource matches and when the lookup throws, for example on
 * a null context. The exception is printed, not rethrown.
 */
package to.jp.df.download;

import android.content.Context;

public class ResourceIdUtils {

    public static int getResId(Context context, String name) {
        try {
            // getIdentifier itself returns 0 for an unknown name, so callers cannot tell a miss
            // from a failure.
            return context.getResources().getIdentifier(name, StringDecoder.decode(""), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdLookup(Context context, String resName) {
        try {
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdInPackage(Context context, String resName, String packageName) {
        try {
            // Searches the given packageName instead of the context's package.
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdFast(Context context, String resName) {
        try {
            // Follows the same lookup pattern as getResId, with its own type string.
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdSafe(Context context, String resName) {
        try {
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdCompat(Context context, String resName) {
        try {
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getResIdInPackageCompat(Context context, String resName, String packageName) {
        try {
            // Searches the given packageName, like getResIdInPackage.
            return context.getResources().getIdentifier(resName, StringDecoder.decode(""), packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
