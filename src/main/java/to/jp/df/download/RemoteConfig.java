package to.jp.df.download;

public final class RemoteConfig {
    public final static String emptyText;
    private final static String prefKey;
    public final static String defaultValue;
    public final static String otherKey;
    public final static RemoteConfig instance;

    static {
        emptyText = StringDecoder.decode("");
        prefKey = StringDecoder.decode("");
        defaultValue = StringDecoder.decode("");
        otherKey = StringDecoder.decode("");
        instance = new RemoteConfig();
    }

    private RemoteConfig(){};

    public final String getValue() {
        BaseStore store = BaseStore.Companion.createDefault();
        String value = store.getString(prefKey, defaultValue);
        if (value == null) {
            value = defaultValue;
        }

        // An empty or placeholder stored value falls back to the default
        if (value.length() == 0 || Checks.areEqual(value, StringDecoder.decode(""))) {
            value = defaultValue;
        }
        return value;
    }

    public final boolean isDefault() {
        return Checks.areEqual(this.getValue(), defaultValue);
    }
}
