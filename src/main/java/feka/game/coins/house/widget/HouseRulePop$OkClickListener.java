/*
 * Routes a tap on the rule pop's OK button through the shared ClickAspect. The join-point
 * signature is built once, when the class loads, and each click combines it with this listener and
 * the view. onClickAdvice takes the same three values that onClick packs into the OK task; it logs
 * the tap and closes the pop with the rule text as its result.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.AppLogger;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.HouseRulePopOkTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class HouseRulePop$OkClickListener
  implements View.OnClickListener
{
  private static JoinPoint.JoinPointSignature joinPointRef = null;
  final HouseRulePop owner;
  
  static
  {
    initJoinPoint();
  }
  
  HouseRulePop$OkClickListener(HouseRulePop paramHouseRulePop)
  {
    this.owner = paramHouseRulePop;
  }
  
  private static void initJoinPoint()
  {
    JoinPointFactory localJoinPointFactory = new JoinPointFactory("HouseRulePop.kt", HouseRulePop$OkClickListener.class);
    joinPointRef = localJoinPointFactory.create("method-execution", localJoinPointFactory.makeSignature("11", "onClick", "feka.game.coins.house.widget.HouseRulePop$initListeners$2", "android.view.View", "it", "", "void"), 59);
  }
  
  public static final void onClickAdvice(HouseRulePop$OkClickListener paramOkClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    AppLogger.instance.log(StringDecoder.decode(""));
    HouseRulePop pop = paramOkClickListener.owner;
    // ruleText is private, so it is read through the pop's static accessor. It stays null until
    // showRule has run, and in that case a decoded default is passed instead.
    String ruleText = HouseRulePop.access$getRuleText$p(pop);
    pop.dismissWithResult(ruleText == null ? StringDecoder.decode("") : ruleText);
  }
  
  @Override
  public final void onClick(View paramView)
  {
    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointRef, this, this, paramView);
    ClickAspect clickAspect = ClickAspect.getInstance();
    Object[] args = { this, paramView, joinPoint };
    clickAspect.onClick(new HouseRulePopOkTask(args).linkClosureAndJoinPoint(69648));
  }
}
