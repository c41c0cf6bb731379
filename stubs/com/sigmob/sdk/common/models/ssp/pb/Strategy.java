// Stand-in for the Sigmob ad SDK's Strategy (not in the first commit): called members only.
package com.sigmob.sdk.common.models.ssp.pb;

public class Strategy {
    public Object adapter;
    public String channel_id;
    public Object name;
    public java.util.Map options;
    public Strategy() {
    }
    public com.sigmob.sdk.common.models.ssp.pb.Strategy get(int value) {
        return null;
    }
    public int size() {
        return 0;
    }
}
