/*
 * Stores dice point 6 in ValueStore's valueB when radio_point_6 is clicked. onClick puts the
 * listener, the view and a join point into a DicePoint6Task and gives it to ClickAspect, and
 * setDiceSix holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.DicePoint6Task;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;

public final class DicePoint6Listener implements android.view.View.OnClickListener{

 /**
  * One instance shared by every DebugActivity, as the class keeps no instance state.
  */
 public static final DicePoint6Listener INSTANCE=new DicePoint6Listener();

 DicePoint6Listener(){}

 // Routes the click through the aspect, which then runs setDiceSix.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new DicePoint6Task(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Called once at class load, so onClick always finds the signature set.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint6Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$6","android.view.View","it","","void"),64);}

 /**
  * Writes 6; onCreate checks radio_point_6 when it reads this value back.
  */
 public static final void setDiceSix(DicePoint6Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(6);
 }

 static {initJoinPoint();}
}
