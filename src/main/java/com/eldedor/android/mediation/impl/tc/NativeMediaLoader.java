/*
 * Starts one native-media ad request for a placement, after recording a request event with the
 * placement and mediation space. The start time is taken just before the SDK object is created so
 * NativeMediaListener can report load latency. Results come back through that listener, which
 * calls this loader's LoadImpl methods. The SSP id is fixed at 101, price updates are reported,
 * timeouts are switched off, getMaxTimeOutTime returns 0, and onTimeOut does nothing.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.nativ.NativeMediaAD;

import java.util.HashMap;

import static to.jp.df.download.StringDecoder.decode;

public class NativeMediaLoader extends LoadImpl {

    private String appId;

    public NativeMediaLoader(String appId, int mediationSpace, String placementId, IMaterialLoaderType materialLoader) {
        super(mediationSpace, placementId, materialLoader);
        this.appId = appId;
    }

    @Override
    public int getSSPId() {
        return 101;
    }

    @Override
    public void requestMediation(Context context, int flowGroupId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(decode(""), mPlacement);
        paramsMap.put(decode(""), mMediationSpace);
        TCPlatform.platformUniform.getDataCollector().recordData(decode(""), paramsMap);
        long start = SystemClock.elapsedRealtime();
        // A new SDK object and a new listener are created for every request, so no state carries
        // over between requests.
        NativeMediaAD nativeMediaAD = new NativeMediaAD(context, this.appId, mPlacement, new NativeMediaListener(this, start, context));
        // Asks the SDK for a single ad.
        nativeMediaAD.loadAD(1);

    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {

    }
}
