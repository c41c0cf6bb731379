/*
 * Opens the more-dice screen, CPMoreDiceAct, when btn_open_more_dice is clicked. It keeps the
 * DebugActivity that created it so the launch starts from that activity. onClick wraps the
 * listener, the view and a join point in a ViewBindActionOne for ClickAspect, and openMoreDice
 * holds the body.
 */
package app.components;

import android.app.Activity;
import android.view.View;

import feka.game.coins.moredice.view.CPMoreDiceAct;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ViewBindActionOne;

public final class MoreDiceListener implements android.view.View.OnClickListener{
 /**
  * The owning activity; passed as the Activity from which the next screen is started.
  */
 final DebugActivity activity;
 MoreDiceListener(DebugActivity activity){this.activity=activity;}
 // Routes the click through the aspect, which then runs openMoreDice.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionOne(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(0x11010));}

 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Runs once from the static block, so every click reuses this signature.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",MoreDiceListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$13","android.view.View","it","","void"),113);}

 /**
  * Uses only the stored activity; the view and join point arguments mirror the array packed in
  * onClick.
  */
 public static final void openMoreDice(MoreDiceListener _this, View view, JoinPoint joinPoint){
CPMoreDiceAct.Launcher.startFromActivity((Activity) _this.activity);
 }

 static {initJoinPoint();}
}
