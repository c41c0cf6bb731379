// Stand-in for the Tencent GDT ad SDK's SM (not in the first commit): called members only.
package com.qq.e.comm.managers.setting;

public class SM {
    public SM() {
    }
    public Object getDevCloudSettingSig() {
        return null;
    }
    public int getInteger(String string, int value) {
        return 0;
    }
    public Object getSdkCloudSettingSig() {
        return null;
    }
    public Object getSid() {
        return null;
    }
    public String getSuid() {
        return null;
    }
}
