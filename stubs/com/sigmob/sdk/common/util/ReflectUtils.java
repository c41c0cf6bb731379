// Stand-in for the Sigmob ad SDK's ReflectUtils (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class ReflectUtils {
    public ReflectUtils() {
    }
    public static java.util.Map<String,String> getFieldMap(Class classValue) {
        return null;
    }

    public static class Invoker {
        public Invoker() {
        }
        public Invoker(javax.net.ssl.SSLSocket sSLSocket, String string) {
        }
        public void invoke() {
        }
        public com.sigmob.sdk.common.util.ReflectUtils.Invoker with(Class classValue, String string) {
            return null;
        }
    }
}
