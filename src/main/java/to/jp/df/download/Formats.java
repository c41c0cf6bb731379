package to.jp.df.download;

/** The String companion object that String.format calls go through (Kotlin's StringCompanionObject). */
public final class Formats {
    public static final Formats INSTANCE = new Formats();
    public static final Formats instance = INSTANCE;

    private Formats() {
    }
}
