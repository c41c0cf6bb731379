/*
 * Deferred task that, when run, unpacks the editor and join point stored in its state array and
 * passes them to DeviceInfo.applyEditor.
 */
package com.kwad.sdk.util;

import android.content.SharedPreferences;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class ApplyClosure extends ActionTask {
   public ApplyClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DeviceInfo.applyEditor((SharedPreferences.Editor)state[0], (JoinPoint)state[1]);
      return null;
   }
}
