/*
 * Stores the widget, the clicked view and the join point in a state array; run casts them back
 * from indexes 0, 1, 2 and calls handleOnClick.
 */
package com.kwad.sdk.feed.widget;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class LandingFeedWidget$OnClickClosure extends ActionTask {
    public LandingFeedWidget$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LandingFeedWidget ajc$this = (LandingFeedWidget) state[0];
        LandingFeedWidget.handleOnClick(ajc$this, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
