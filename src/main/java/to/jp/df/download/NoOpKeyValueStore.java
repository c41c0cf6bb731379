package to.jp.df.download;

/** The settings store before the app set one: keeps nothing. */
class NoOpKeyValueStore implements KeyValueStore {
    @Override
    public void putString4(String key, String value) {
    }

    @Override
    public void putInt4(String key, int value) {
    }

    @Override
    public String getString(String key, String defValue) {
        return defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        return defValue;
    }
}
