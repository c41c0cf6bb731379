package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** Finds a task's plugin file (downloaded or local): its info, or null when there is none. */
final class PluginInstaller {
    private PluginInstaller() {
    }

    static PluginInfo install(Context context, PluginTask task) {
        String path = task.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        PluginInfo info = new PluginInfo();
        info.pluginName = task.getPluginName();
        info.fileName = file.getName();
        info.path = file.getAbsolutePath();
        info.lastModified = file.lastModified();
        info.packageName = context.getPackageName();
        info.available = true;
        return info;
    }
}
