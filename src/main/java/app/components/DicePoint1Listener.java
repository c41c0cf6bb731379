/*
 * Stores dice point 1 in ValueStore's valueB when radio_point_1 is clicked. onClick wraps the
 * listener, the view and a join point from the static signature in a ViewStateTask for
 * ClickAspect, and setDiceOne holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewStateTask;

public final class DicePoint1Listener implements android.view.View.OnClickListener{

 /**
  * One shared object registered by DebugActivity; the class has no instance fields.
  */
 public static final DicePoint1Listener INSTANCE=new DicePoint1Listener();

 DicePoint1Listener(){}

 // Routes the click through the aspect, which then runs setDiceOne.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewStateTask(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 /**
  * Assigned by the static block at the end; it must stay after this declaration, since static
  * initializers run in textual order and this =null would otherwise reset it.
  */
 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint1Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$1","android.view.View","it","","void"),49);}

 public static final void setDiceOne(DicePoint1Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(1);
 }

 static {initJoinPoint();}
}
