// Stand-in for the Sigmob ad SDK's PointEntitySigmobError (not in the first commit): called members only.
package com.sigmob.sdk.common.mta;

public class PointEntitySigmobError {
    public PointEntitySigmobError() {
    }
    public void commit() {
    }
    public void setAdtype(String string) {
    }
    public void setPlacement_id(String string) {
    }
}
