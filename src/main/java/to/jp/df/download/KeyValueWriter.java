package to.jp.df.download;

import android.os.Parcelable;

public interface KeyValueWriter {
    void remove( String key);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString( String key, String value);

    void putParcelable( String key,  Parcelable value);
}
