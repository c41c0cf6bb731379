// Stand-in for the Kuaishou ad SDK's BaseRequest (not in the first commit): called members only.
package com.kwad.sdk.core.network;

public class BaseRequest extends com.kwad.sdk.core.network.Request {
    public BaseRequest() {
        super();
    }
    public void addCommonParams() {
    }
    public String getBaseUrl() {
        return null;
    }
    public void onBeforeSend() {
    }
    public void put(String string, int value) {
    }
    public void put(String string, Object object) {
    }
    public void putString(String string, String string2) {
    }
}
