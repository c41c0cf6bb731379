// Stand-in for the ByteDance AppLog/crash SDK's UriConfig (not in the first commit): called members only.
package com.bytedance.embedapplog.util;

public class UriConfig {
    public UriConfig() {
    }
    public static com.bytedance.embedapplog.util.UriConfig creatUriConfig(int value) {
        return null;
    }
    public String getABConfigUri() {
        return null;
    }
    public String getActiveUri() {
        return null;
    }
    public String getRegisterUri() {
        return null;
    }
    public String[] getSendHeadersUris() {
        return null;
    }
    public String getSettingUri() {
        return null;
    }
    public Object getSuccRateUri() {
        return null;
    }
}
