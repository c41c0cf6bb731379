package to.jp.df.download;

/** Kotlin null checks under obfuscated names: fff checks an expression value, ffe a parameter. */
public final class mcj {
    private mcj() {
    }

    public static void fff(Object value, String expression) {
        Checks.checkNotNullExpressionValue(value, expression);
    }

    public static void ffe(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }
}
