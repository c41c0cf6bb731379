package to.jp.df.download;

/** What LogFormatter builds a device id from: the Android id, else a generated uuid. */
public interface DeviceIdProvider {
    String getAndroidId();

    String getUuid();

    boolean isLogEnabled();
}
