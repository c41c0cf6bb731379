/*
 * Contract for a step that runs a plugin task and returns that task, whose state carries the
 * outcome.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

public interface PluginExecutor {
    PluginTask execute(@NonNull PluginTask task);
}
