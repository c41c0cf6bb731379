package to.jp.df.download;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence helpers (isBlank, trim, last) as the Java code calls them. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static char lastChar(CharSequence text) {
        return StringsKt.last(text);
    }
}
