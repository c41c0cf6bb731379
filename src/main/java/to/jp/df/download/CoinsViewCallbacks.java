package to.jp.df.download;

import feka.game.coins.fight.bean.FighterInfo;
import feka.game.coins.game.model.ClaimChipData;
import feka.game.coins.signday.model.bean.CPDailySignItem;

public interface CoinsViewCallbacks {
    interface ViewCallbacks extends BaseView {
        void showBalance(DiceBalance balance);

        void showDailySign(CPDailySignItem item);

        void showDialogWithCallback(String text, PrizeModel callback);

        void showChipClaim(ClaimChipData data);

        void showFighterInfo(FighterInfo info, String title);

        void showPopup(FragmentConfigHolder config);

        void showInfo(PrizeDetail detail);

        void showErrorInfo(PrizeDetail detail);

        void showErrorMessage(String message);

        void showErrorCode(int code);

        void onDestroyView2();

        void showTimedReward(long seconds, Producer<UnitValue> callback);

        void onHideEnd();

        void onHideStart();

        void onShowStart();

        void onShowEnd();

        void showPanel(DiceInfo2 info);
    }
}
