/*
 * Selects online mode by storing 0 in ValueStore's valueC when radio_online is clicked. onClick
 * packs the listener, the view and a join point into a ViewBindActionFour for ClickAspect, and
 * setOnlineMode holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionFour;

public final class OnlineModeListener implements android.view.View.OnClickListener{

 /**
  * One shared instance, registered on radio_online by DebugActivity.
  */
 public static final OnlineModeListener INSTANCE=new OnlineModeListener();

 OnlineModeListener(){}

 // Routes the click through the aspect, which then runs setOnlineMode.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionFour(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Called once at class load from the static block, so the signature is set before any click.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",OnlineModeListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$8","android.view.View","it","","void"),79);}

 /**
  * Writes 0, which onCreate maps back to checking radio_online.
  */
 public static final void setOnlineMode(OnlineModeListener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueC(0);
 }

 static {initJoinPoint();}
}
