package to.jp.df.download;

import android.os.Parcelable;

public interface KeyValueReader {
    boolean contains(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    String getString( String key, String defaultValue);

    <T extends Parcelable> T getParcelable(String key, Class<T> clz);
}
