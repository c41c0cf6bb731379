package to.jp.df.download;

/**
 * Makes a header value safe to send: characters HTTP headers may not carry are dropped.
 */
public final class HeaderUtil {
    private HeaderUtil() {
    }

    public static String formatValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch > 31 || ch == '\t') && ch < 127) {
                builder.append(ch);
            }
        }
        return builder.toString();
    }
}
