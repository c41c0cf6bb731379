package to.jp.df.download;

/** Kotlin's string functions under the name the app calls, with Kotlin's default-argument mask; kotlin-stdlib does the work. */
public final class Strings {
    private Strings() {
    }

    /** indexOf with defaults: mask bit 2 = start at 0, bit 4 = case-sensitive. */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return kotlin.text.StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }
}
