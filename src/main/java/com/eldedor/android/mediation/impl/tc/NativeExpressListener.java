/*
 * Turns the ad SDK's express-ad callbacks into results for the owning loader's LoadImpl. On a load
 * it sorts the returned views by eCPM, highest first, and reports the top price or a price
 * failure. It then wraps the top view in a NativeExpressMaterial and reports success. A no-ad
 * callback reports the SDK error instead. Exposure, click and close callbacks go to the stored
 * material, so they rely on a successful load having happened first.
 */
package com.eldedor.android.mediation.impl.tc;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import static to.jp.df.download.StringDecoder.decode;

class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {

    /**
     * Set only in onADLoaded. It stays null until a non-empty list arrives.
     */
    NativeExpressMaterial material;

    final NativeExpressLoader loader;

    NativeExpressListener(NativeExpressLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty or null list is reported as a price failure first and then as a load failure
        // with code 1000.
        if (list == null || list.size() == 0) {
            loader.loadImpl.onEcpmUpdateFailed();
            loader.loadImpl.onLoadFailed(1000);
            return;
        }

        try {
            // This sorts the SDK's list in place. After sorting, index 0 holds the highest price.
            Collections.sort(list, (lhs, rhs) -> compareByEcpm(lhs, rhs));
            double ecpm = TCPlatform.parseEcpm(list.get(0).getBoundData().getECPMLevel());
            if (ecpm > 0) {
                loader.loadImpl.onEcpmUpdated(ecpm);
            } else {
                loader.loadImpl.onEcpmUpdateFailed();
            }
        } catch (Exception e) {
            loader.loadImpl.onEcpmUpdateFailed();
            e.printStackTrace();
        }

        this.material = new NativeExpressMaterial(list.get(0));
        loader.loadImpl.onLoadSucceed(this.material);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    private static int compareByEcpm(NativeExpressADView lhs, NativeExpressADView rhs) {
        double ecpm1 = TCPlatform.parseEcpm(lhs.getBoundData().getECPMLevel());
        double ecpm2 = TCPlatform.parseEcpm(rhs.getBoundData().getECPMLevel());
        // The arguments are swapped to get descending order. For example, with lhs at 30 and rhs
        // at 12, Double.compare(12, 30) is negative, so lhs sorts first.
        return Double.compare(ecpm2, ecpm1);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // 广告曝光
        this.material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(nativeExpressADView, this.material);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // 广告点击
        this.material.onClick();
        TCPlatform.platformUniform.trackAdClick(this.material);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        this.material.onClose();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Reports the price failure, then the load failure, then records the SDK error code under
        // a fixed label.
        loader.loadImpl.onEcpmUpdateFailed();
        loader.loadImpl.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        loader.loadImpl.recordErrorCode(decode(""), adError.getErrorCode());
    }

}
