// Stand-in for the Tencent GDT ad SDK's APPStatus (not in the first commit): called members only.
package com.qq.e.comm.managers.status;

public class APPStatus {
    public APPStatus() {
    }
    public Object getAPPID() {
        return null;
    }
    public Object getAPPName() {
        return null;
    }
    public Object getAPPRealName() {
        return null;
    }
    public Object getAPPVersion() {
        return null;
    }
}
