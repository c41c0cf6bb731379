/*
 * Null-tolerant string equality helpers built on TextUtils.equals. anyEqual returns true at the
 * first word equal to value, and false for an empty word list.
 */
package to.jp.df.download;

import android.text.TextUtils;

public final class StringUtil2 {
    public static final boolean isEqual(String value, String keyword) {
        return TextUtils.equals(value, keyword);
    }

    /**
     * A null value matches a null entry, because TextUtils.equals treats two nulls as equal;
     * anyEqual(null, "a", null) returns true.
     */
    public static final boolean anyEqual(String value, String... word) {
        Intrinsics.checkParameterIsNotNull(word, StringDecoder.decode(""));
        String[] words = word;
        int count = word.length;

        for (int i = 0; i < count; ++i) {
            String it = words[i];
            if (isEqual(value, it)) {
                return true;
            }
        }

        return false;
    }
}
