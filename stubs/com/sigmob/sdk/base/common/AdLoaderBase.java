// Stand-in for the Sigmob ad SDK's AdLoaderBase (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class AdLoaderBase {
    public com.sigmob.sdk.base.macro.AdData2 ad;
    public com.sigmob.sdk.base.common.AdStateNotifier.AdStateListener callback;
    public Object tag;
    public AdLoaderBase() {
    }
    public AdLoaderBase(com.sigmob.sdk.base.common.AdStateNotifier.AdStateListener adStateListener) {
    }
    public void destroy() {
    }
    public boolean isAdValid(com.sigmob.sdk.base.macro.AdData2 adData2) {
        return false;
    }
    public void loadAd(android.content.Context context, java.util.Map<String,Object> map, com.sigmob.sdk.base.macro.AdData2 adData2) {
    }
    public void loadMaterial(android.content.Context context, com.sigmob.sdk.base.common.AdStateNotifier.AdStateListener adStateListener) {
    }
    public void showAd(android.content.Context context, com.sigmob.sdk.base.macro.AdData2 adData2, java.util.Map<String,Object> map) {
    }
}
