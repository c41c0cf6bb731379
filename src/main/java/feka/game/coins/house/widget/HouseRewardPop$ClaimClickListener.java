/*
 * Routes a tap on the reward pop's claim button through the shared ClickAspect instead of handling
 * it in place. The static block builds the join-point signature once, when the class loads. Each
 * onClick pairs that signature with this listener and the clicked view, and hands those three
 * values to ClickAspect inside a claim task. onClickAdvice takes the same three values and closes
 * the owning pop with the claim result.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.HouseRewardPopClaimTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class HouseRewardPop$ClaimClickListener
  implements View.OnClickListener
{
  private static JoinPoint.JoinPointSignature joinPointRef = null;
  final HouseRewardPop owner;
  
  static
  {
    initJoinPoint();
  }
  
  HouseRewardPop$ClaimClickListener(HouseRewardPop paramHouseRewardPop)
  {
    this.owner = paramHouseRewardPop;
  }
  
  private static void initJoinPoint()
  {
    JoinPointFactory localJoinPointFactory = new JoinPointFactory("HouseRewardPop.kt", HouseRewardPop$ClaimClickListener.class);
    joinPointRef = localJoinPointFactory.create("method-execution", localJoinPointFactory.makeSignature("11", "onClick", "feka.game.coins.house.widget.HouseRewardPop$initListeners$1", "android.view.View", "it", "", "void"), 60);
  }
  
  public static final void onClickAdvice(HouseRewardPop$ClaimClickListener paramClaimClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // The owning pop's Listener receives this decoded constant as the dismiss result.
    paramClaimClickListener.owner.dismissWithResult(StringDecoder.decode("WA0="));
  }
  
  @Override
  public final void onClick(View paramView)
  {
    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointRef, this, this, paramView);
    ClickAspect clickAspect = ClickAspect.getInstance();
    Object[] args = { this, paramView, joinPoint };
    clickAspect.onClick(new HouseRewardPopClaimTask(args).linkClosureAndJoinPoint(69648));
  }
}
