/*
 * Singleton that reads and writes a few stored values through bbase.fef().fff using decoded keys,
 * and also reports three fixed answers. getStoredValue passes KEY_A as the second argument and
 * runs the result through a Checks non-null check before returning it.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;

public final class PrefStore {
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    public static final String KEY_D = StringDecoder.decode("");
    public static final PrefStore INSTANCE = new PrefStore();

    private PrefStore() {
    }

    public final void clearValue() {
        bbase.fef().fff(StringDecoder.decode(""));
    }

    public final String getStoredValue() {
        String string = bbase.fef().fff(StringDecoder.decode(""), KEY_A);
        Checks.checkNotNullExpressionValue(string, StringDecoder.decode(""));
        return string;
    }

    public final void resetValue() {
        bbase.fef().fff(StringDecoder.decode(""));
    }

    public final boolean getStoredFlag() {
        return bbase.fef().fff(StringDecoder.decode(""), false);
    }

    /**
     * These three methods return constants and read no stored data: isDisabled is false, while
     * isAlwaysEnabled and isSupported are true.
     */
    public final boolean isDisabled() {
        return false;
    }

    public final boolean isAlwaysEnabled() {
        return true;
    }

    public final boolean isSupported() {
        return true;
    }
}
