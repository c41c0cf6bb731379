/*
 * Stores dice point 3 in ValueStore's valueB when radio_point_3 is clicked. Each click builds a
 * DicePoint3Task holding the listener, the view and a join point, and passes it to ClickAspect;
 * setDiceThree holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.DicePoint3Task;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;

public final class DicePoint3Listener implements android.view.View.OnClickListener{

 /**
  * Registered by DebugActivity for radio_point_3; the class has no instance fields.
  */
 public static final DicePoint3Listener INSTANCE=new DicePoint3Listener();

 DicePoint3Listener(){}

 // Routes the click through the aspect, which then runs setDiceThree.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new DicePoint3Task(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Runs once from the static block, so every click reuses this signature and only the join point
  * made in onClick is new.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint3Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$3","android.view.View","it","","void"),55);}

 public static final void setDiceThree(DicePoint3Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(3);
 }

 static {initJoinPoint();}
}
