// Stand-in for the Sigmob ad SDK's RequestParams (not in the first commit): called members only.
package com.sigmob.sdk.common.db.table;

public class RequestParams {
    public RequestParams() {
    }

    public static class RequestParamsBuilder {
        public RequestParamsBuilder() {
        }
        public void addParam(String string, String string2) {
        }
        public void addParams(java.util.Map map) {
        }
        public com.sigmob.sdk.common.db.table.RequestParams build() {
            return null;
        }
        public void setName(String string) {
        }
    }
}
