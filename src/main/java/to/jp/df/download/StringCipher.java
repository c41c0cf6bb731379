package to.jp.df.download;

/** String-hiding helper: decodes nothing, hands the argument back (as StringDecoder does). */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String value) {
        return StringDecoder.decode(value);
    }

    /** Hands the text back unchanged (no key is applied). */
    public static String encrypt(String value, String key) {
        return value;
    }

    /** Whether the text holds anything. */
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }
}
