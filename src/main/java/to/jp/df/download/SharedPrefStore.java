package to.jp.df.download;

import android.os.Parcelable;

public final class SharedPrefStore extends BaseStore {
    private MmkvStorage storage;
    private final String name;

    @Override
    protected String getPrefix() {
        return this.name;
    }

    public SharedPrefStore( String name) {
        super();
        Checks.checkNotNullParameter(name, StringDecoder.decode(""));
        this.name = name;
        this.storage = new MmkvStorage(this.getPrefix());
    }

    @Override
    public void putString( String key, String value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.putString(key, value);
    }

    @Override
    public void putInt( String key, int value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.putInt(key, value);
    }

    @Override
    public void putLong( String key, long value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.putLong(key, value);
    }

    @Override
    public void putFloat( String key, float value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.putFloat(key, value);
    }

    @Override
    public void putBoolean( String key, boolean value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.putBoolean(key, value);
    }

    @Override
    public void putParcelable( String key, Parcelable value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        this.storage.putParcelable(key, value);
    }

    @Override
    public void remove( String key) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        this.storage.remove(key);
    }

    @Override
    public String getString( String key,  String defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.getString(key, defaultValue);
    }

    @Override
    public int getInt( String key, int defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.getInt(key, defaultValue);
    }

    @Override
    public long getLong( String key, long defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.getLong(key, defaultValue);
    }

    @Override
    public float getFloat( String key, float defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean( String key, boolean defaultValue) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.getBoolean(key, defaultValue);
    }

    @Override
    public <T extends Parcelable> T getParcelable( String key,  Class<T> clz) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(clz, StringDecoder.decode(""));
        return this.storage.getParcelable(key, clz);
    }

    @Override
    public boolean contains( String key) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        return this.storage.contains(key);
    }

}
