// Stand-in for the Pangle ad SDK (com.bytedance)'s IAppParam (not in the first commit): called members only.
// (generated)
package com.bytedance.embedapplog;

public class IAppParam {
    public IAppParam() {
    }
    public java.util.HashMap<String,String> getAppSSIDs(android.content.Context context) {
        return null;
    }
}
