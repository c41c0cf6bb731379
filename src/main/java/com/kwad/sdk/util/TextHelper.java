/*
 * Text utilities. Seven US-locale date formatters are built at class load from patterns that
 * acf.fff returns. There is also an emptiness check that also matches a string from acf.fff, and a
 * whole-string regex test.
 */
package com.kwad.sdk.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import to.jp.df.download.acf;

// 定义一个类 `TextHelper`，用于处理与文本相关的工具方法。
public class TextHelper {
    private static final SimpleDateFormat firstDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat secondDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat thirdDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat fourthDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat fifthDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat sixthDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);
    private static final SimpleDateFormat seventhDateFormat = new SimpleDateFormat(acf.fff(""), Locale.US);

    public static boolean isEmpty(String s) {
        // True for null, for empty text, or for text equal to the acf.fff value, ignoring case.
        return TextUtils.isEmpty(s) || acf.fff("").equalsIgnoreCase(s);
    }

    // 正则表达式匹配
    public static boolean matchesRegex(String s) {
        // Null or empty input returns false without matching, and String.matches needs the whole
        // string to fit the pattern.
        if (!TextUtils.isEmpty(s)) {
            return s.matches(acf.fff(""));
        }
        return false;
    }
}
