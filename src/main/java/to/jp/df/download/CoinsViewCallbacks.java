/*
 * Declares the view contract for the coins screen. ViewCallbacks extends BaseView with methods to
 * show balances, daily sign items, prizes, chip claims, fighter info, popups and errors, and to
 * report coin changes, open sub-pages or reset dice state.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import feka.game.coins.fight.bean.FighterInfo;
import feka.game.coins.game.model.ClaimChipData;
import feka.game.coins.signday.model.bean.CPDailySignItem;

public interface CoinsViewCallbacks {
    interface ViewCallbacks extends BaseView {
        void showBalance(DiceBalance balance);

        void showDailySign(CPDailySignItem item);

        void showInfo(String source, PrizeModel prize);

        void showChipClaim(ClaimChipData data);

        void showFighterInfo(FighterInfo info, String title);

        void showPopup(FragmentConfigHolder config);

        void showDiceReward(PrizeDetail detail);

        void showErrorInfo(PrizeDetail detail);

        void showErrorMessage(String message);

        void showErrorCode(int code);

        void showMarkPop();

        /**
         * seconds gives the duration of the timed reward. callback is a no-argument Kotlin
         * function returning Unit.
         */
        void showTimedReward(long seconds, Function0<Unit> callback);

        void showRedeemPop();

        void resetDiceState();

        void onCoinsChanged();

        void onSubPageOpened();

        void showPanel(DiceInfo2 info);
    }
}
