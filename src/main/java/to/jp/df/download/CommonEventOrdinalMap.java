/*
 * Lookup table from CommonEventMsg ordinals to case numbers: SIGN_IN maps to 1, SIGN_OUT to 2, and
 * every other constant to 0.
 */
package to.jp.df.download;

import feka.game.coins.common.CommonEventMsg;

public final class CommonEventOrdinalMap {
    public static final int[] $SwitchMap$feka$game$coins$common$CommonEventMsg = new int[CommonEventMsg.values().length];

    static {
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.SIGN_IN.ordinal()] = 1;
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.SIGN_OUT.ordinal()] = 2;
    }
}
