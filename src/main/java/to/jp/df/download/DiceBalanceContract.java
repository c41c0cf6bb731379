/*
 * Dice balance screen callbacks beyond LoadingView: refresh, labelled progress, toast.
 */
package to.jp.df.download;

public interface DiceBalanceContract {
    public interface DiceBalanceView extends LoadingView {
        void refresh();

        void showProgress(float f, String str);

        void showToast(String str);
    }
}
