/*
 * Lets advice perform the real Editor.apply: run casts the first two inherited state entries to
 * Editor and JoinPoint, then hands them to SharedPreferenceHelper.apply_aroundBody0.
 */
package com.ta.utdid2.util;

import android.content.SharedPreferences;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class ApplyClosure extends ActionTask {
   public ApplyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SharedPreferenceHelper.apply_aroundBody0((SharedPreferences.Editor)state[0], (JoinPoint)state[1]);
      return null;
   }

}
