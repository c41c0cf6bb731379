/*
 * Runs a stored click handler: run ignores its argument and forwards the first three state
 * entries, cast to FightGuideView$1, View and JoinPoint, to onClickBody.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.fight.view.widget.FightGuideView$1;

public class FightGuideTask extends ActionTask {
  public FightGuideTask(Object[] state) {
    super(state);
  }

  @Override
  public Object run(final Object[] message) {
    FightGuideView$1.onClickBody((FightGuideView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
