/*
 * Routes a tap on the reward pop's close icon through the shared ClickAspect. The join-point
 * signature is built once, when the class loads. Each onClick combines it with this listener and
 * the view, then hands the three values to ClickAspect in a close task. onClickAdvice takes the
 * same values and dismisses the owning pop.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.HouseRewardPopCloseTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class HouseRewardPop$CloseClickListener
  implements View.OnClickListener
{
  private static JoinPoint.JoinPointSignature joinPointRef = null;
  final HouseRewardPop owner;
  
  static
  {
    initJoinPoint();
  }
  
  HouseRewardPop$CloseClickListener(HouseRewardPop paramHouseRewardPop)
  {
    this.owner = paramHouseRewardPop;
  }
  
  private static void initJoinPoint()
  {
    JoinPointFactory localJoinPointFactory = new JoinPointFactory("HouseRewardPop.kt", HouseRewardPop$CloseClickListener.class);
    joinPointRef = localJoinPointFactory.create("method-execution", localJoinPointFactory.makeSignature("11", "onClick", "feka.game.coins.house.widget.HouseRewardPop$initListeners$2", "android.view.View", "it", "", "void"), 63);
  }
  
  public static final void onClickAdvice(HouseRewardPop$CloseClickListener paramCloseClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // This passes the same decoded result that HouseRewardPop.dismiss uses, so the listener sees a
    // tap on close and a plain dismiss alike.
    paramCloseClickListener.owner.dismissWithResult(StringDecoder.decode(""));
  }
  
  @Override
  public final void onClick(View paramView)
  {
    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointRef, this, this, paramView);
    ClickAspect clickAspect = ClickAspect.getInstance();
    Object[] args = { this, paramView, joinPoint };
    clickAspect.onClick(new HouseRewardPopCloseTask(args).linkClosureAndJoinPoint(69648));
  }
}
