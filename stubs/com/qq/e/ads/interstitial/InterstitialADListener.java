// Stand-in for the Tencent GDT ad SDK's InterstitialADListener (not in the first commit): called members only.
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
    void onADClicked();
    void onADClosed();
    void onADExposure();
    void onADLeftApplication();
    void onADOpened();
}
