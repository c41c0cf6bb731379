// Stand-in for the Tencent GDT ad SDK's PluginPaths: where the plugin, its info file, the pending update, the
// optimised dex and the lock file live (under the app's private "gdt_plugin" directory).
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import java.io.File;

public class PluginPaths {
    public static File getPluginDir(Context context) {
        File dir = context.getDir("gdt_plugin", Context.MODE_PRIVATE);
        dir.mkdirs();
        return dir;
    }

    public static File getPluginFile(Context context) {
        return new File(getPluginDir(context), "gdt_plugin.jar");
    }

    public static File getPluginInfoFile(Context context) {
        return new File(getPluginDir(context), "gdt_plugin.info");
    }

    public static File getPendingPluginFile(Context context) {
        return new File(getPluginDir(context), "update.jar");
    }

    public static File getPendingPluginInfoFile(Context context) {
        return new File(getPluginDir(context), "update.info");
    }

    public static File getOptDir(Context context) {
        File dir = new File(getPluginDir(context), "opt");
        dir.mkdirs();
        return dir;
    }

    public static File getLockFile(Context context) {
        return new File(getPluginDir(context), "update.lock");
    }
}
