// Stand-in for the Tencent GDT ad SDK's CustomPkgConstants (not in the first commit): called members only.
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public CustomPkgConstants() {
    }
    public static String getADActivityName() {
        return null;
    }
    public static String getAssetPluginDir() {
        return null;
    }
    public static Object getAssetPluginName() {
        return null;
    }
    public static String getAssetPluginXorKey() {
        return null;
    }
    public static String getDownLoadServiceName() {
        return null;
    }
    public static String getLandscapeADActivityName() {
        return null;
    }
    public static String getPortraitADActivityName() {
        return null;
    }
}
