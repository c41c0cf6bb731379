/*
 * Runs the sound component's click handling when invoked, unpacking the component, clicked view
 * and join point from the state array built in onClick and passing them to performOnClick.
 */
package com.kwad.sdk.reward.overlay;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class RewardSoundComponent$ClickClosure
extends ActionTask
{
    public RewardSoundComponent$ClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        RewardSoundComponent.performOnClick((RewardSoundComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
