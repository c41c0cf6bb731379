/*
 * Routes a click on the end card's close button through a click aspect before acting. onClick
 * builds a join point from a signature prepared once in the static initializer. It packs the
 * listener, the view and that join point into a CloseClickTask and passes the task to the aspect.
 * Running the task calls handleClick, which calls the presenter's initWebView; initWebView
 * finishes the hosting activity when one is set.
 */
package com.kwad.sdk.webcard;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

class CloseClickListener implements android.view.View.OnClickListener {

    /**
     * Built once by preClinit when the class loads, and shared by the join point of every click.
     */
    private static JoinPoint.JoinPointSignature joinPointSignature = null;

    static {
        preClinit();
    }

    final EndCardWebPresenter presenter;

    CloseClickListener(EndCardWebPresenter presenter) {
        this.presenter = presenter;
    }

    private static void preClinit() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", CloseClickListener.class);
        joinPointSignature = factory.makeExecutionSignature("method-execution",
                factory.makeMethodSignature("1", "onClick",
                        "com.kwad.sdk.d.a$3",
                        "android.view.View",
                        "arg0", "", "void"),
                0);
    }

    static final void handleClick(CloseClickListener jhclicklistener, View view, JoinPoint joinpoint) {
        jhclicklistener.presenter.initWebView();
    }

    // The click runs through the click aspect, which ends in handleClick
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, view);
        ClickAspect aspectOf = ClickAspect.getInstance();
        Object aobj[] = {
                this, view, joinPoint
        };
        aspectOf.onClick(new CloseClickTask(aobj).linkClosureAndJoinPoint(69648));
    }
}
