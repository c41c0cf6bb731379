// Stand-in for the Sigmob ad SDK's AdStateNotifier (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class AdStateNotifier {
    public AdStateNotifier() {
    }

    public interface AdStateListener {
        void onAdClicked(com.sigmob.sdk.base.macro.AdData2 adData2);
        void onAdClosed(com.sigmob.sdk.base.macro.AdData2 adData2);
        void onAdLoadFailed(com.sigmob.sdk.base.macro.AdData2 adData2, String string);
        void onAdLoadStart(com.sigmob.sdk.base.macro.AdData2 adData2);
        void onAdLoaded(com.sigmob.sdk.base.macro.AdData2 adData2);
        void onAdShow(com.sigmob.sdk.base.macro.AdData2 adData2);
    }
}
