/*
 * Stores dice point 4 in ValueStore's valueB when radio_point_4 is clicked. onClick hands the
 * listener, the view and a join point made from the static signature to ClickAspect inside a
 * ViewBindActionThree, and setDiceFour holds the body.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ValueStore;
import to.jp.df.download.ViewBindActionThree;

public final class DicePoint4Listener implements android.view.View.OnClickListener{

 public static final DicePoint4Listener INSTANCE=new DicePoint4Listener();

 /**
  * Package-private, so code outside the package cannot create instances; DebugActivity uses
  * INSTANCE.
  */
 DicePoint4Listener(){}

 // Routes the click through the aspect, which then runs setDiceFour.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionThree(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 private static JoinPoint.JoinPointSignature signature=null;
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",DicePoint4Listener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$4","android.view.View","it","","void"),58);}

 /**
  * Parameters follow the order of the array built in onClick; writes the constant 4.
  */
 public static final void setDiceFour(DicePoint4Listener _this, View view, JoinPoint joinPoint){
ValueStore.INSTANCE.setValueB(4);
 }

 static {initJoinPoint();}
}
