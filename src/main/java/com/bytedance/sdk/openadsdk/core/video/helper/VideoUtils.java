/*
 * Small stateless helpers for the playback UI: a clamped progress percentage, a
 * minutes-and-seconds label, and showing or hiding the system bars around a view.
 */
package com.bytedance.sdk.openadsdk.core.video.helper;

import android.os.Build;
import android.view.View;

import to.jp.df.download.StringDecoder;

/**
 * Simple utilities for video playback helpers.
 */
public class VideoUtils {

    /**
     * Read once when the class loads, and setImmersive branches on it.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Calculate percentage of current/duration
     */
    public static int percent(long current, long duration) {
        int percent = 0;
        // A zero or negative duration leaves 0. Otherwise the ratio is scaled and truncated, so
        // 250 of 1000 gives 25, and 1500 of 1000 gives 150 before it is clamped to 100.
        if (duration > 0) {
            percent = (int) ((double) current * 1.0 / (double) duration * 100);
        }
        percent = Math.max(0, percent);
        percent = Math.min(percent, 100);
        return percent;
    }

    /**
     * Format millisecond duration as minutes and seconds, each padded to two digits.
     */
    public static String formatDuration(long millis) {
        StringBuilder sb = new StringBuilder();
        // Minutes are total minutes and are not wrapped at the hour, so 3,725,000 ms gives 62.
        // Seconds come from the remainder within the current minute, which is 5 here.
        long minutes = millis / (1000 * 60);
        long seconds = millis % (1000 * 60 * 60) % (1000 * 60) / 1000;
        // Values under 10 get a leading zero, and zero or negative values print as 00, so 65,000
        // ms gives 01 and 05 around the separator.
        if (minutes >= 10) {
            sb.append(minutes);
        } else if (minutes > 0) {
            sb.append(0).append(minutes);
        } else {
            sb.append(0).append(0);
        }
        sb.append(StringDecoder.decode("DQ=="));
        if (seconds >= 10) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(0).append(seconds);
        } else {
            sb.append(0).append(0);
        }
        return sb.toString();
    }

    public static void setImmersive(View view, boolean showSystemUi) {
        if (view == null) {
            return;
        }
        if (showSystemUi) {
            view.setSystemUiVisibility(0);
        } else {
            // When hiding, the flag value is chosen by API level: one for 19 and above, one for 16
            // to 18, and STATUS_BAR_HIDDEN below that. Passing true clears every flag with 0.
            if (sdkVersion >= 19) {
                view.setSystemUiVisibility(3846);
            } else if (sdkVersion >= 16) {
                view.setSystemUiVisibility(5);
            } else {
                view.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
            }
        }
    }
}
