// Stand-in for the ByteDance AppLog/crash SDK's IAppParam (not in the first commit): called members only.
package com.bytedance.embedapplog;

public class IAppParam {
    public IAppParam() {
    }
    public java.util.HashMap<String,String> getAppSSIDs(android.content.Context context) {
        return null;
    }
}
