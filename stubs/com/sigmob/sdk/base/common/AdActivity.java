// Stand-in for the Sigmob ad SDK's AdActivity (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class AdActivity {
    public AdActivity() {
    }
    public static void launch(android.content.Context context, Class classValue, com.sigmob.sdk.base.macro.AdData2 adData2, int value, Object object) {
    }
    public static void start(android.content.Context context, Class classValue, com.sigmob.sdk.base.macro.AdData2 adData2, Object object) {
    }
}
