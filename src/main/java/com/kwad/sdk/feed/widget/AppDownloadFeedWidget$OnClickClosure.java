/*
 * Packs the widget, the clicked view and the join point into a state array; run unpacks them by
 * index 0, 1, 2 and passes them to handleOnClick, returning null.
 */
package com.kwad.sdk.feed.widget;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class AppDownloadFeedWidget$OnClickClosure extends ActionTask {
    public AppDownloadFeedWidget$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppDownloadFeedWidget ajc$this = (AppDownloadFeedWidget) state[0];
        AppDownloadFeedWidget.handleOnClick(ajc$this, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
