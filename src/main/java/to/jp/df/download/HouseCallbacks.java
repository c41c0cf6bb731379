/*
 * Declares the view callbacks a house screen implements. Listener extends LoadingView and adds
 * methods that show the level, title, box progress, house list, box and reward data, results,
 * errors, notices and tips.
 */
package to.jp.df.download;

import java.util.List;

public interface HouseCallbacks {
    public interface Listener extends LoadingView {
        void showLevel(int i);

        void showTitle(String str);

        void showBoxProgress(int first, int second);

        void showHouseList(List<HouseLevelInfo> list, int i);

        void showBoxInfo(BoxReward boxReward);

        void showReward(PrizeInfo prizeInfo, int i);

        void showResult(boolean flag, String str, int i);

        void showError(String str);

        void showNotice(String str);

        void showTip(String str);
    }

}
