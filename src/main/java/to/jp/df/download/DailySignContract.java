package to.jp.df.download;

import feka.game.coins.signday.model.bean.CPDailySignDatas;

/** Contract between the daily sign-in screen and DailySignPresenter2. */
public interface DailySignContract {

    interface View extends LoadingView {
        void onMessage(String message);

        void showSignData(CPDailySignDatas datas);

        void onSignSuccess(PrizeInfo3 result);

        void onSignError(String message);
    }

    interface Presenter {
        void release();

        void showSignDatas(CPDailySignDatas datas);

        void showMessage(String msg);

        void showRewardTitle(String title);

        void showBonus(PrizeInfo3 bean);

        void showError(String msg);
    }
}
