package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

/** Loads GDT native express ads (rendered views); NativeExpressListener reports. */
public class NativeExpressLoader extends LoadImpl {
    /** The LoadImpl the listener reports to. */
    final LoadImpl loadImpl = this;

    public NativeExpressLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        NativeExpressAD expressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), TCPlatform.appId, mPlacement, new NativeExpressListener(this));
        expressAD.loadAD(count);
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public int getSSPId() {
        return 101;
    }
}
