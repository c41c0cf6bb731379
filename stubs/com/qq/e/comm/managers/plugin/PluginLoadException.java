// Stand-in for the Tencent GDT ad SDK's PluginLoadException: the plugin's factories could not be loaded.
package com.qq.e.comm.managers.plugin;

public class PluginLoadException extends RuntimeException {
    public PluginLoadException(String message) {
        super(message);
    }

    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
