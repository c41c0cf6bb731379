// Stand-in for the Kuaishou plugin loader library's PluginError (com.kwai.sodler, not served): the errors of a
// plugin's install, load, update and retry, each with a code.
package com.kwai.sodler.lib.ext;

public class PluginError extends Exception {
    private final int code;

    public PluginError(String message, int code) {
        super(message);
        this.code = code;
    }

    public PluginError(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static class LoadError extends PluginError {
        public LoadError(String message, int code) {
            super(message, code);
        }

        public LoadError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    public static class InstallError extends PluginError {
        public InstallError(String message, int code) {
            super(message, code);
        }
    }

    public static class UpdateError extends PluginError {
        public UpdateError(String message, int code) {
            super(message, code);
        }
    }

    public static class RetryError extends PluginError {
        public RetryError() {
            super("no retry left", 0);
        }
    }
}
