/*
 * Maps DiceEvent.TURN_FINISH by ordinal to switch case 1. All other constants stay 0 and match no
 * case.
 */
package to.jp.df.download;

import feka.game.coins.home.model.bean.DiceEvent;

public final class DiceEventSwitchMap {
    public static final int[] $SwitchMap$feka$game$coins$home$model$bean$DiceEvent = new int[DiceEvent.values().length];

    static {
        $SwitchMap$feka$game$coins$home$model$bean$DiceEvent[DiceEvent.TURN_FINISH.ordinal()] = 1;
    }
}
