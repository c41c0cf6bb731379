// Stand-in for the Kuaishou ad SDK's DevelopMangerPlugin (not in the first commit): called members only.
package com.kwad.sdk.plugin;

public class DevelopMangerPlugin {
    public DevelopMangerPlugin() {
    }
    public com.kwad.sdk.plugin.DevelopMangerPlugin.DevelopValue getDevelopValue(String string) {
        return null;
    }

    public static class DevelopValue {
        public DevelopValue() {
        }
        public Object getValue() {
            return null;
        }
    }
}
