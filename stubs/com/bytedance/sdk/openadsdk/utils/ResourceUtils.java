// Stand-in for the Pangle ad SDK's ResourceUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class ResourceUtils {
    public ResourceUtils() {
    }
    public static int getDimen(android.content.Context context, String string) {
        return 0;
    }
    public static int getLayoutId(android.content.Context context, String string) {
        return 0;
    }
    public static String getString(android.content.Context context, String string) {
        return null;
    }
    public static int getStyle(android.content.Context context, String string) {
        return 0;
    }
    public static int getStyleId(android.app.Activity activity, String string) {
        return 0;
    }
    public static String getText(android.content.Context context, String string) {
        return null;
    }
}
