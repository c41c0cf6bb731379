package to.jp.df.download;

public interface AppInfoProvider2 {
    boolean isDebug();
    Callback4<String, String, Integer, String, UnitValue> getErrorReporter();
    String getAppName();
}
