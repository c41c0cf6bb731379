/*
 * Receives native-media callbacks for one NativeMediaLoader request. On a load it picks the
 * highest-eCPM entry and reports its price. It records a load event with placement, space, latency
 * and pattern type, then wraps the entry in a TencentNativeMaterial and reports success. Later
 * video-loaded, exposure and click callbacks all act on that stored material.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static to.jp.df.download.StringDecoder.decode;

class NativeMediaListener implements NativeMediaAD.NativeMediaADListener {

    final NativeMediaLoader loader;
    /**
     * The elapsed-realtime value taken by NativeMediaLoader just before the request. It is used to
     * measure load latency.
     */
    final long startTime;
    final Context context;
    private TencentNativeMaterial material;

    NativeMediaListener(NativeMediaLoader loader, long startTime, Context context) {
        this.loader = loader;
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void onADLoaded(List<NativeMediaADData> list) {
        if (list == null || list.size() == 0) {
            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(decode(""));
            return;
        }
        // Sorts in descending eCPM through compareByEcpm, so index 0 holds the best price.
        Collections.sort(list, (lhs, rhs) -> compareByEcpm(lhs, rhs));

        final NativeMediaADData adData = list.get(0);
        // A null top entry is handled like an empty list: a price failure and then a load failure.
        if (adData == null) {

            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(decode(""));
            return;
        }

        // Only a positive parsed price counts as a price update. Zero or less is reported as a
        // failure, but the load itself continues.
        double ecpm = TCPlatform.parseEcpm(adData.getECPMLevel());
        if (ecpm > 0) {
            loader.onEcpmUpdated(ecpm);
        } else {
            loader.onEcpmUpdateFailed();
        }

        // Pattern type 2 picks the first label and every other type picks the second.
        String patternType = adData.getAdPatternType() == 2 ? decode("") : decode("");

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(decode(""), loader.mPlacement);
        paramsMap.put(decode(""), loader.mMediationSpace);
        // Latency since the request started. For example, a request at 1000 ms answered at 1350 ms
        // records 350.
        paramsMap.put(decode(""), SystemClock.elapsedRealtime() - this.startTime);
        paramsMap.put(decode(""), patternType);
        TCPlatform.platformUniform.getDataCollector().recordData(decode(""), paramsMap);

        // Stored for the later callbacks. onADVideoLoaded, onADExposure and onADClicked
        // dereference it without a null check.
        this.material = new TencentNativeMaterial(context, adData);

        loader.onLoadSucceed(this.material);


    }

    private static int compareByEcpm(NativeMediaADData lhs, NativeMediaADData rhs) {
        double ecpm1 = TCPlatform.parseEcpm(lhs.getECPMLevel());
        double ecpm2 = TCPlatform.parseEcpm(rhs.getECPMLevel());
        return Double.compare(ecpm2, ecpm1);
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        loader.recordErrorCode(decode(""), adError.getErrorCode());
    }

    @Override
    public void onADStatusChanged(NativeMediaADData data) {

    }

    @Override
    public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {

    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
        // Passes the loaded data to the material, which binds it to the media view found in
        // wrapMaterialView and starts playback.
        this.material.bindVideoAd(nativeMediaADData);
    }

    @Override
    public void onADExposure(NativeMediaADData nativeMediaADData) {
        // 广告曝光
        this.material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(nativeMediaADData, this.material);
    }

    @Override
    public void onADClicked(NativeMediaADData nativeMediaADData) {
        // 广告点击
        this.material.onClick();
        TCPlatform.platformUniform.trackAdClick(this.material);
    }


}
