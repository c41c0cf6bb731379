package to.jp.df.download;

/**
 * Describes an error for a download error message.
 */
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    public static String describe(Throwable throwable) {
        return DownloadUtils.throwableToString(throwable);
    }
}
