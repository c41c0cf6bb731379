/*
 * Selects pre mode by storing 1 in ValueStore's valueC when radio_pre is clicked. Each click
 * builds a ViewBindActionSeven holding the listener, the view and a join point for ClickAspect,
 * and setPreMode holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionSeven;

public final class PreModeListener implements android.view.View.OnClickListener{

 /**
  * Shared singleton attached to radio_pre; the class keeps no instance state.
  */
 public static final PreModeListener INSTANCE=new PreModeListener();

 PreModeListener(){}

 // Routes the click through the aspect, which then runs setPreMode.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionSeven(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 /**
  * Stays null only until the static block runs initJoinPoint right after class load.
  */
 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",PreModeListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$9","android.view.View","it","","void"),82);}

 /**
  * Writes 1, the value onCreate maps to checking radio_pre.
  */
 public static final void setPreMode(PreModeListener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueC(1);
 }

 static {initJoinPoint();}
}
