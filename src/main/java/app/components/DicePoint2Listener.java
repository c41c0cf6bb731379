/*
 * Stores dice point 2 in ValueStore's valueB when radio_point_2 is clicked. onClick packs the
 * listener, the view and a fresh join point into a ViewBindActionFive for ClickAspect, and
 * setDiceTwo holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionFive;

public final class DicePoint2Listener implements android.view.View.OnClickListener{

 /**
  * Single shared listener; it carries no per-activity state, so every DebugActivity can reuse it.
  */
 public static final DicePoint2Listener INSTANCE=new DicePoint2Listener();

 DicePoint2Listener(){}

 // Routes the click through the aspect, which then runs setDiceTwo.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionFive(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint2Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$2","android.view.View","it","","void"),52);}

 /**
  * The arguments mirror the array packed in onClick; the value written is always 2, whatever view
  * arrives.
  */
 public static final void setDiceTwo(DicePoint2Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(2);
 }

 static {initJoinPoint();}
}
