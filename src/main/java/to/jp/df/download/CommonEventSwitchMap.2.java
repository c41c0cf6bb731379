package to.jp.df.download;

import feka.game.coins.common.CommonEventMsg;

/**
 * CommonEventMsg 的 switch 分支映射表
 */
public final class CommonEventSwitchMap {
    public static final int[] $SwitchMap$feka$game$coins$common$CommonEventMsg = new int[CommonEventMsg.values().length];

    static {
        $SwitchMap$feka$game$coins$common$CommonEventMsg[CommonEventMsg.SIGN_IN.ordinal()] = 1;
    }
}
