/*
 * Declares two launch operations that take a Context: one by a class extending BaseIpcService, one
 * by an Intent.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface ActivityLauncher {
    void launchActivityClass(@NonNull Context context, @NonNull Class<? extends BaseIpcService> activity);

    void launchActivity(@NonNull Context context, @NonNull Intent intent);
}
