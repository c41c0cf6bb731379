/*
 * Selects the random dice mode by storing 0 in ValueStore's valueB when radio_random is clicked.
 * onClick sends the listener, the view and a join point through a ViewBindActionEight to
 * ClickAspect, and setDiceRandom holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionEight;

public final class DiceRandomListener implements android.view.View.OnClickListener{

 /**
  * Shared singleton attached to radio_random in DebugActivity.onCreate.
  */
 public static final DiceRandomListener INSTANCE=new DiceRandomListener();

 DiceRandomListener(){}

 // Routes the click through the aspect, which then runs setDiceRandom.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionEight(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DiceRandomListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$7","android.view.View","it","","void"),67);}

 /**
  * Writes 0, the value onCreate maps to radio_random rather than to a fixed point.
  */
 public static final void setDiceRandom(DiceRandomListener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(0);
 }

 static {initJoinPoint();}
}
