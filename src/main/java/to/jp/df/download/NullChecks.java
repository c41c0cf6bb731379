package to.jp.df.download;

/** Kotlin's null checks under another name (see Checks). */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Checks.checkNotNullExpressionValue(value, expression);
    }
}
