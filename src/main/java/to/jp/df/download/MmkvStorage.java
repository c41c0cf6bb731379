/*
 * Persists key-value data for one named store by sending every BaseStore operation to an MMKV
 * instance opened under the store id. Each method checks its non-null arguments through Checks and
 * then calls the matching MMKV method. Two MmkvStorage objects built with the same id therefore
 * read and write the same data.
 */
package to.jp.df.download;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

/**
 * MMKV-based implementation of BaseStore
 */
public final class MmkvStorage extends BaseStore {
    private final String storeId;
    private final MMKV mmkv;

    /**
     * MMKV must already be initialized before this runs. storeId is assigned before getPrefix is
     * called because getPrefix returns that field; with the order swapped it would return null.
     */
    public MmkvStorage(String storeId) {
        Checks.checkNotNullParameter(storeId, StringDecoder.decode(""));
        this.storeId = storeId;
        this.mmkv = MMKV.mmkvWithID(getPrefix());
    }

    @Override
    protected String getPrefix() {
        return this.storeId;
    }

    @Override
    public void putString(String key, String value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        // MMKV writes take effect right away, so no commit or apply step follows.
        mmkv.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        mmkv.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        mmkv.putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        mmkv.putFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        mmkv.putBoolean(key, value);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        // Stored through MMKV's Parcelable encoding; read it back with getParcelable and the same
        // class.
        mmkv.encode(key, value);
    }

    @Override
    public void remove(String key) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        mmkv.remove(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        // Each getter returns defaultValue when the key is absent.
        return mmkv.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return mmkv.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return mmkv.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return mmkv.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return mmkv.getBoolean(key, defaultValue);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(clazz, StringDecoder.decode(""));
        // clazz lets MMKV locate the type's CREATOR to rebuild the object; there is no default
        // argument, and an absent key yields null.
        return mmkv.decodeParcelable(key, clazz);
    }

    @Override
    public boolean contains(String key) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        // True for any stored key, whatever type it was written with.
        return mmkv.containsKey(key);
    }
}
