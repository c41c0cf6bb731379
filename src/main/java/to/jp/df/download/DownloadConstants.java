package to.jp.df.download;

/**
 * Setting keys of the app download layer.
 */
public final class DownloadConstants {
    /** How long a click waits for the quick-open answer (ms). */
    public static final String TAG = StringDecoder.decode("");

    private DownloadConstants() {
    }
}
