package to.jp.df.download;

/** The push SDK's settings store (the app's preferences, PreferenceImpl). */
public interface KeyValueStore {
    void putString4(String key, String value);

    void putInt4(String key, int value);

    String getString(String key, String defValue);

    int getInt(String key, int defValue);
}
