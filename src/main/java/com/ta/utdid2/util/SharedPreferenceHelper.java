/*
 * Routes SharedPreferences.Editor.apply through an around-advice instead of calling it directly.
 * The static initializer builds one join-point description for the apply call. applyEditor wraps
 * the editor and a fresh JoinPoint in an ApplyClosure and passes it to the noWaitAnr advice of
 * SPApplyPointCut. That advice can reach the real call through apply_aroundBody0.
 */
package com.ta.utdid2.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public class SharedPreferenceHelper {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      JoinPointFactory factory = new JoinPointFactory("SharedPreferenceHelper.java", SharedPreferenceHelper.class);
      ajc$tjp_0 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 17);
   }

   /**
    * Applies the editor through the ANR-avoiding advice.
    */
   @TargetApi(9)
   public static void applyEditor(SharedPreferences.Editor editor) {
      try {
         // A null editor does nothing, so apply is never reached.
         if(editor != null) {
            SPApplyPointCut.aspectOf().noWaitAnr(new ApplyClosure(new Object[]{editor, JoinPointFactory.makeJoinPoint(ajc$tjp_0, (Object)null, editor)}).linkClosureAndJoinPoint(16));
         }
      } catch (Throwable thrown) {
         // Checked throwables from the advice leave unchanged and unwrapped, because the generic
         // cast in sneakyRethrow hides them from the compiler.
         throw sneakyRethrow(thrown);
      }
   }

   static final void apply_aroundBody0(SharedPreferences.Editor editor, JoinPoint joinPoint) {
      editor.apply();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
