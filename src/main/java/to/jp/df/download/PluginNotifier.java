/*
 * Forwards task lifecycle events to the listener attached to each task and does nothing when the
 * task has none. Every method looks the listener up through the overridable getListener, so a
 * subclass can redirect or suppress all callbacks in one place. Callbacks run on the calling
 * thread.
 */
package to.jp.df.download;

import androidx.annotation.Nullable;

import com.kwai.sodler.lib.ext.PluginError;

public class PluginNotifier {

    public void notifyPostUpdate(PluginTask task) {
        PluginListener listener = getListener(task);
        if(listener != null) {
            listener.onPostUpdate(task);
        }
    }

    public void notifyCanceled(PluginTask task) {
        PluginListener listener = getListener(task);
        if(listener != null) {
            listener.onCanceled(task);
        }
    }

    /**
     * Returns null when the task has no listener; each notify method checks for that before
     * dispatching.
     */
    @Nullable
    protected PluginListener getListener(PluginTask task) {
        return task.getListener();
    }

    public void notifyFail(PluginTask task, PluginError e) {
        PluginListener listener = getListener(task);
        if(listener != null) {
            listener.onFail(task, e);
        }
    }

    public void notifyPostLoad(PluginTask currentTask, BasePlugin plugin) {
        PluginListener listener = getListener(currentTask);
        if(listener != null) {
            listener.onPostLoad(currentTask, plugin);
        }
    }

    public void notifyPreLoad(PluginTask task) {
        PluginListener listener = getListener(task);
        if(listener != null) {
            listener.onPreLoad(task);
        }
    }

    public void notifyPreUpdate(PluginTask task) {
        PluginListener listener = getListener(task);
        if(listener != null) {
            listener.onPreUpdate(task);
        }
    }
}
