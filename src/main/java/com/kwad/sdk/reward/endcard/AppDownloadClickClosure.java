/*
 * Wraps the state array built in AppDownloadPresenter.onClick so the click aspect can later run
 * the presenter's onClickBody; run ignores its argument and returns null.
 */
package com.kwad.sdk.reward.endcard;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class AppDownloadClickClosure extends ActionTask {
    @Override
    public Object run(Object[] os) {
        Object[] closure = this.state;
        AppDownloadPresenter.onClickBody((AppDownloadPresenter) closure[0],
                (View) closure[1], (JoinPoint) closure[2]);
        return null;
    }

    public AppDownloadClickClosure(Object[] state) { super(state); }
}
