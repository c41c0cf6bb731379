/*
 * Callback that receives a list of result strings and reports whether it is ready; load and
 * isLoaded simply forward to onResult and isReady.
 */
package to.jp.df.download;

import java.util.List;

public interface ResultCallback {
    void onResult(List<String> results);
    boolean isReady();

    // The form AbstractLoadable implements.
    default void load(List<String> results) {
        onResult(results);
    }

    default boolean isLoaded() {
        return isReady();
    }
}
