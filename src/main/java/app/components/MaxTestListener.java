/*
 * Listener for btn_max_test, which DebugActivity attaches only when that button exists. onClick
 * hands the listener, the view and a join point to ClickAspect inside an ExternalClickInvocation,
 * as the other listeners in this package do, and handleMaxTest is the method paired with it.
 */
package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.ExternalClickInvocation;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public final class MaxTestListener implements android.view.View.OnClickListener{

 /**
  * Shared singleton; the class has no instance fields.
  */
 public static final MaxTestListener INSTANCE=new MaxTestListener();

 MaxTestListener(){}

 // Routes the click through the aspect, which then runs handleMaxTest.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ExternalClickInvocation(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(69648));}

 /**
  * Assigned by initJoinPoint in the static block, which must stay below this declaration.
  */
 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Builds the signature once per class load; onClick then makes a new join point from it on every
  * click.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",MaxTestListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$10","android.view.View","it","","void"),87);}

 public static final void handleMaxTest(MaxTestListener _this, View view, JoinPoint joinPoint){
 }

 static {initJoinPoint();}
}
