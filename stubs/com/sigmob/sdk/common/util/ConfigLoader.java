// Stand-in for the Sigmob ad SDK's ConfigLoader (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class ConfigLoader {
    public ConfigLoader() {
    }
    public static com.sigmob.sdk.common.util.ConfigLoader.Result load(android.content.Context context) {
        return null;
    }

    public static class Result {
        public boolean enabled;
        public String value;
        public Result() {
        }
    }
}
