/*
 * Handles a click on a registered ad view by passing it through ClickAspect's around advice
 * instead of running the click body directly. The join-point descriptor is built once, when the
 * class loads. Each click creates a join-point object, packs it with the listener and view into a
 * ClickClosure, and gives that closure to the aspect. The body reports the click to the material's
 * ad data.
 */
package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.mjp;
import to.jp.df.download.mpm;

class MaterialClickListener implements View.OnClickListener {
    private static mjp.fff clickJoinPoint = null;
    final TencentNativeMaterial material;

    static {
        initJoinPoints();
    }

    MaterialClickListener(TencentNativeMaterial material) {
        this.material = material;
    }

    private static void initJoinPoints() {
        mpm factory = new mpm("Pd", MaterialClickListener.class);
        clickJoinPoint = factory.fff("method-execution",
                factory.fff("1", "onClick", "com.eldedor.android.mediation.impl.tc.q", "android.view.View", "arg0", "",
                        "void"), 0);
    }

    static final void onClickAroundBody(MaterialClickListener listener, View view, mjp joinPoint) {
        listener.material.adData.onClicked(view);
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the click aspect's around advice
        mjp joinPoint = mpm.fff(clickJoinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The array order must match the casts in ClickClosure.run: listener, then view, then join
        // point.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

}
