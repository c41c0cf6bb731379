/*
 * Runs the download component's click handling when invoked, unpacking the component, clicked view
 * and join point from the state array built in onClick and passing them to performOnClick.
 */
package com.kwad.sdk.reward.overlay;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class RewardDownloadComponent$ClickClosure
extends ActionTask
{
    public RewardDownloadComponent$ClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        RewardDownloadComponent.performOnClick((RewardDownloadComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
