/*
 * Stores dice point 5 in ValueStore's valueB when radio_point_5 is clicked. onClick bundles the
 * listener, the clicked view and a new join point into a ViewBindActionSix for ClickAspect, and
 * setDiceFive holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionSix;

public final class DicePoint5Listener implements android.view.View.OnClickListener{

 public static final DicePoint5Listener INSTANCE=new DicePoint5Listener();

 DicePoint5Listener(){}

 // Routes the click through the aspect, which then runs setDiceFive.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionSix(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 /**
  * Set by initJoinPoint from the static block, which follows this declaration so the =null
  * initializer runs first.
  */
 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint5Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$5","android.view.View","it","","void"),61);}

 /**
  * Writes 5 whatever view or join point is passed; onCreate maps 5 back to radio_point_5.
  */
 public static final void setDiceFive(DicePoint5Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(5);
 }

 static {initJoinPoint();}
}
