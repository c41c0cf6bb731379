/*
 * Maps CommonEventMsg constants, by ordinal, to case numbers 1 through 10, so that a switch can
 * branch on a plain int. Any constant not assigned below keeps the array default 0, which matches
 * no case.
 */
package to.jp.df.download;

import feka.game.coins.common.CommonEventMsg;

public final class CommonEventSwitchMap {
    /**
     * The array is sized from values() when the class loads. Every ordinal is therefore a valid
     * index, and constants added later read 0 until they get an entry.
     */
    public static final int[] $SwitchMap$feka$game$coins$common$CommonEventMsg = new int[CommonEventMsg.values().length];

    static {
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.SIGN_IN.ordinal()] = 1;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.SIGN_OUT.ordinal()] = 2;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.DAILY_SIGN_SUCCESS.ordinal()] = 3;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.NORMAL_WEB_DESTROY.ordinal()] = 4;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.COIN_INFO_UPDATE.ordinal()] = 5;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.RICH_MAN_ROUND_FINISH.ordinal()] = 6;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.MATERIAL_SHOW_CLOSE.ordinal()] = 7;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.DICE_BALANCE_UPDATE.ordinal()] = 8;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.DIAMOND_BALANCE_UPDATE.ordinal()] = 9;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.REFRESH_HOUSE_INFO.ordinal()] = 10;
    }
}
