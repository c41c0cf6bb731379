/*
 * Holds the widget, the tapped view and the join point in a state array; run reads them back at
 * indexes 0, 1, 2, calls handleOnClick, and returns null.
 */
package com.kwad.sdk.feed.widget;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class AppDownloadProgressFeedWidget$OnClickClosure extends ActionTask {
    public AppDownloadProgressFeedWidget$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppDownloadProgressFeedWidget ajc$this = (AppDownloadProgressFeedWidget) state[0];
        AppDownloadProgressFeedWidget.handleOnClick(ajc$this, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
