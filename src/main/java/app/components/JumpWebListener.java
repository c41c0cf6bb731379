/*
 * Opens the URL typed into et_web_url in CPWebActivity when btn_jump_web is clicked. Unlike the
 * singleton dice listeners, it holds its DebugActivity so openTypedUrl can read the field at click
 * time. onClick passes the listener, the view and a join point to ClickAspect in a
 * ViewBindActionTwo, using 0x11010, which equals the 69648 the other listeners pass.
 */
package app.components;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import feka.game.coins.R;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ViewBindActionTwo;

public final class JumpWebListener implements android.view.View.OnClickListener{
 /**
  * The activity that created this listener; used as the Context for the launch and as the source
  * of the text field.
  */
 final DebugActivity activity;
 JumpWebListener(DebugActivity activity){this.activity=activity;}
 // Routes the click through the aspect, which then runs openTypedUrl.
 @Override final public void onClick(View it) {ClickAspect.getInstance().onClick(new ViewBindActionTwo(new Object[] {this, it, JoinPointFactory.makeJoinPoint(signature, this, this, it)}).linkClosureAndJoinPoint(0x11010));}

 private static JoinPoint.JoinPointSignature signature=null;
 /**
  * Runs once from the static block, so each click reuses this signature.
  */
 private static void initJoinPoint(){JoinPointFactory _f=new JoinPointFactory("DebugActivity.kt",JumpWebListener.class);signature=_f.makeStaticJoinPoint("method-execution",_f.makeMethodSignature("11","onClick","feka.game.coins.debug.DebugActivity$onCreate$12","android.view.View","it","","void"),105);}

 /**
  * Reads the text when clicked, so edits made after onCreate are used; expects the layout to
  * contain et_web_url, and passes 0 and an empty string to Launcher.start unchanged.
  */
 public static final void openTypedUrl(JumpWebListener _this, View view, JoinPoint joinPoint){
CPWebActivity.Launcher.start((Context) _this.activity, ((EditText)_this.activity.findCachedView(R.id.et_web_url)).getText().toString(), 0, "");
 }

 static {initJoinPoint();}
}
