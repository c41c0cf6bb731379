/*
 * Toggles the splash presenter's muted flag when the mute icon is clicked. onClick wraps the
 * listener, the view and a join point into a MuteClickListenerAjcClosure1 and hands it to
 * ClickAspect. The closure then calls onClick_aroundBody0, which flips muted, updates the icon's
 * selected state and forwards the flag to the video helper.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.view.View;
import android.widget.ImageView;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

class MuteClickListener implements View.OnClickListener {
    final SplashMutePresenter presenter;
    final ImageView muteView;
    MuteClickListener(SplashMutePresenter presenter, ImageView muteView) {
        this.presenter = presenter;
        this.muteView = muteView;
    }

    // 点击经切面转发到 onClick_aroundBody0
    @Override
    public void onClick(View arg0) {
        // clickJoinPoint must already be set; the static initializer fills it when the class
        // loads, before any click.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, arg0);
        ClickAspect aspect = ClickAspect.getInstance();
        aspect.onClick(new MuteClickListenerAjcClosure1(new Object[]{this, arg0, joinPoint}).linkClosureAndJoinPoint(69648));
    }
    private static JoinPoint.JoinPointSignature clickJoinPoint;

    static final void onClick_aroundBody0(MuteClickListener thiz, View v, JoinPoint joinPoint) {
        // Flag, icon and player are all updated from the same new value, so they stay in step.
        thiz.presenter.muted = !thiz.presenter.muted;
        thiz.muteView.setSelected(thiz.presenter.muted);
        thiz.presenter.splashScreen.videoPlayHelper.setSoundEnabled(thiz.presenter.muted);
    }

    private static void preClinit() {
        // Built once per class load, and onClick reuses this static part for every click.
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", MuteClickListener.class);
        clickJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick",
                        "com.kwad.sdk.splashscreen.a.d$2", "android.view.View", "arg0", "", "void"), 0);
    }
    static {
        preClinit();
    }

}
