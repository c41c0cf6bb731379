package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.nativ.NativeUnifiedAD;

/** Loads GDT unified native ads; NativeUnifiedListener reports the best one. */
public class NativeUnifiedLoader extends LoadImpl {
    public NativeUnifiedLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, TCPlatform.appId, mPlacement, new NativeUnifiedListener(this, context));
        unifiedAD.loadData(count);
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
