/*
 * Supplies the app name, a debug flag and an optional error-reporting callback.
 */
package to.jp.df.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public interface AppInfoProvider2 {
    boolean isDebug();
    Function4<String, String, Integer, String, Unit> getErrorReporter();
    String getAppName();
}
