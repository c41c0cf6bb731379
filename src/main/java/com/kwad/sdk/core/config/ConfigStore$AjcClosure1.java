/*
 * Wraps a pending SharedPreferences editor apply as a closure: the constructor stores the editor
 * and join point in state, and run passes them to ConfigStore.applyEditor.
 */
package com.kwad.sdk.core.config;

import android.content.SharedPreferences;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class ConfigStore$AjcClosure1 extends ActionTask {
  public ConfigStore$AjcClosure1(Object[] objectArr) {
    super(objectArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] objArr2 = this.state;
    ConfigStore.applyEditor((SharedPreferences.Editor) objArr2[0], (JoinPoint) objArr2[1]);
    return null;
  }
}
