// Stand-in for the Sigmob ad SDK's PointEntitySigmob (not in the first commit): called members only.
package com.sigmob.sdk.common.mta;

public class PointEntitySigmob {
    public PointEntitySigmob() {
    }
    public void setAdtype(String string) {
    }
    public void setPlacement_id(String string) {
    }
}
