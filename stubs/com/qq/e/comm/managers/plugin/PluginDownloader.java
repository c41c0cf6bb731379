// Stand-in for the Tencent GDT ad SDK's PluginDownloader (not in the first commit): called members only.
package com.qq.e.comm.managers.plugin;

public class PluginDownloader {
    public PluginDownloader() {
    }
    public PluginDownloader(android.content.Context context, java.util.concurrent.ExecutorService executorService) {
    }
    public void download(String string, String string2) {
    }
    public void setCallback(com.qq.e.comm.managers.plugin.PM.Listeners.ReloadHandler reloadHandler) {
    }
}
