package to.jp.df.download;

/** Fixed values the tracker adds to every record it sends. */
public final class Defaults {
    /** Version of the tracker's record format. */
    public static final String KEY = "1";

    private Defaults() {
    }
}
