package to.jp.df.download;

public interface ConfigKey {
    Object getDefaultValue(boolean force);
    String getKey();
}
