/*
 * Converts timestamps between seconds held as strings and the text form of one shared
 * SimpleDateFormat. d.java formats a value when it stores a host record and parses it back when it
 * reads one.
 */
package com.alibaba.sdk.android.httpdns.a;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

import to.jp.df.download.StringDecoder;

public class c {
    private static final SimpleDateFormat a = new SimpleDateFormat(StringDecoder.decode(""));

    /**
     * Empty, null or non-numeric input yields 0 instead of throwing.
     */
    public static long a(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        try {
            return Long.valueOf(str).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Example: "12" becomes 12000 ms before formatting. "abc" becomes 0 through a, so it formats
     * time zero rather than the current time.
     */
    static String c(String str) {
        try {
            return a.format(Long.valueOf(a(str) * 1000));
        } catch (Exception e) {
            return a.format(Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Inverse of c: parsed milliseconds are divided by 1000. Unparseable text gives the current
     * time in seconds.
     */
    static String d(String str) {
        try {
            return String.valueOf(a.parse(str).getTime() / 1000);
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }
}
