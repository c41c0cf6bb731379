// Stand-in for the Kuaishou ad SDK's ABParams (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class ABParams {
    public String drawActionBarTimes;
    public int showVideoAtH5;
    public int videoBlackAreaClick;
    public int videoBlackAreaNewStyle;
    public ABParams() {
    }
    public Object toJson() {
        return null;
    }
}
