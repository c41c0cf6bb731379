// Stand-in for the Sigmob ad SDK's ADStrategy (not in the first commit): called members only.
package com.sigmob.sdk.common.models;

public class ADStrategy {
    public ADStrategy() {
    }
    public ADStrategy(Object object, Object object2, java.util.Map map, String string, String string2, String string3, int value, String string4, String string5) {
    }
}
