/*
 * Reports display width, height, a resolution string and a density from a Context's
 * DisplayMetrics. Width and height are read fresh on each call and give 0 for a null context or
 * null metrics. getResolution and getDensityDpi keep their first usable result in static fields
 * for the rest of the process.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class ScreenInfo {

    /**
     * Empty until both dimensions have been positive once; empty means the next call tries again.
     */
    private static String cachedResolution = "";
    /**
     * -1 marks that the density has not been read yet.
     */
    private static int cachedDensity = -1;

    /**
     * Strictly greater than 19, so it is false on API 19 itself.
     */
    public static final boolean isModernApi = Build.VERSION.SDK_INT > 19;

    /**
     * 提供宽度
     */
    public static final int getWidth(Context context) {
        if (null == context) {
            return 0;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (null == metrics) {
            return 0;
        }

        return metrics.widthPixels;
    }

    /**
     * 提供高度
     */
    public static final int getHeight(Context context) {
        if (null == context) {
            return 0;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (null == metrics) {
            return 0;
        }

        return metrics.heightPixels;
    }

    /**
     * 结果会被缓存
     */
    public static String getResolution(Context context) {
        // Built once from the first positive width and height, so a later rotation or resize does
        // not change it; with a zero dimension nothing is cached and the next call retries.
        if (StringUtils2.isEmpty(cachedResolution) && null != context) {
            int width = getWidth(context);
            int height = getHeight(context);

            if (width > 0 && height > 0) {
                cachedResolution = width + StringDecoder.decode("HQ==") + height;
            }
        }

        return cachedResolution;
    }

    /**
     * 取得densityDpi
     */
    public static int getDensityDpi(Context context) {
        if (-1 == cachedDensity && null != context) {
            // Read from the application context's resources rather than the passed context's, then
            // kept for later calls.
            cachedDensity = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        }

        return cachedDensity;
    }

    public static class Placeholder {
    }

    public static Placeholder placeholder = new Placeholder();
}
