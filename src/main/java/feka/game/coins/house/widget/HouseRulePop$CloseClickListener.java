/*
 * Routes a tap on the rule pop's close icon through the shared ClickAspect. The join-point
 * signature is made once, when the class loads. Each onClick combines it with this listener and
 * the view and hands the three values to ClickAspect in a close task. onClickAdvice takes the same
 * values and dismisses the owning pop.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.HouseRulePopCloseTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class HouseRulePop$CloseClickListener
  implements View.OnClickListener
{
  private static JoinPoint.JoinPointSignature joinPointRef = null;
  final HouseRulePop owner;
  
  static
  {
    initJoinPoint();
  }
  
  HouseRulePop$CloseClickListener(HouseRulePop paramHouseRulePop)
  {
    this.owner = paramHouseRulePop;
  }
  
  private static void initJoinPoint()
  {
    JoinPointFactory localJoinPointFactory = new JoinPointFactory("HouseRulePop.kt", HouseRulePop$CloseClickListener.class);
    joinPointRef = localJoinPointFactory.create("method-execution", localJoinPointFactory.makeSignature("11", "onClick", "feka.game.coins.house.widget.HouseRulePop$initListeners$1", "android.view.View", "it", "", "void"), 56);
  }
  
  public static final void onClickAdvice(HouseRulePop$CloseClickListener paramCloseClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // The result here is the same decoded value that HouseRulePop.dismiss uses, not the stored
    // rule text that the OK button reports.
    paramCloseClickListener.owner.dismissWithResult(StringDecoder.decode(""));
  }
  
  @Override
  public final void onClick(View paramView)
  {
    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointRef, this, this, paramView);
    ClickAspect clickAspect = ClickAspect.getInstance();
    Object[] args = { this, paramView, joinPoint };
    clickAspect.onClick(new HouseRulePopCloseTask(args).linkClosureAndJoinPoint(69648));
  }
}
