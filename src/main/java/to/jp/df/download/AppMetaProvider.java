package to.jp.df.download;

public interface AppMetaProvider {

    String getAppName();
    String getAppId();
    int getVersionCode();
}
