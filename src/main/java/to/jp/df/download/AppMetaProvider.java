package to.jp.df.download;

public interface AppMetaProvider {

    String getAppName();
    String getAppId();
    int getVersionCode();

    /** Extra value the app adds to the request header. */
    String getHeaderValue();
}
