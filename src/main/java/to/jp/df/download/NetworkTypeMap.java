/*
 * Maps each NetworkUtils.NetworkType constant's ordinal to a small case number (WIFI 1, MOBILE_2G
 * 2, MOBILE_3G 3, MOBILE_4G 4, MOBILE 5) for use as switch labels. The array is sized to the
 * enum's value count at run time, and any other constant keeps the default 0.
 */
package to.jp.df.download;

import com.bytedance.common.utility.NetworkUtils;

/**
 * NetworkUtils.NetworkType 在 switch 中使用的序号映射
 */
public class NetworkTypeMap {
    public static final int[] $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType = new int[NetworkUtils.NetworkType.values().length];

    static {
        // Each entry is set in its own try, so a constant missing from the enum at run time skips
        // only its own entry through NoSuchFieldError while the rest are still filled.
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE_2G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE_3G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE_4G.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
