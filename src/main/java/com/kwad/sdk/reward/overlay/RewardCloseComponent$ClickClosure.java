/*
 * Runs the close component's click handling when invoked, passing the component, clicked view and
 * join point from the state array that onClick builds to performOnClick.
 */
package com.kwad.sdk.reward.overlay;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class RewardCloseComponent$ClickClosure
extends ActionTask
{

  public RewardCloseComponent$ClickClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public java.lang.Object run(java.lang.Object[] args){
    Object[] state = this.state;
    RewardCloseComponent.performOnClick((RewardCloseComponent) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }

}
