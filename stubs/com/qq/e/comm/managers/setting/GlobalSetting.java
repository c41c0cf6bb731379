// Stand-in for the Tencent GDT ad SDK's GlobalSetting (not in the first commit): called members only.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public GlobalSetting() {
    }
    public static com.qq.e.comm.pi.CustomLandingPageListener getCustomLandingPageListener() {
        return null;
    }
}
