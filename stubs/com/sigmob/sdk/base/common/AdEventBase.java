// Stand-in for the Sigmob ad SDK's AdEventBase (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class AdEventBase {
    public AdEventBase() {
    }
    public void onAdClick(android.content.Context context, int value, com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
    public void onAdComplete(android.content.Context context, int value, com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
    public void onAdStart(android.content.Context context, int value, com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
    public void setAdData(com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
}
