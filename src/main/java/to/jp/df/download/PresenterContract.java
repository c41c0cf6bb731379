/*
 * View contract extending LoadingView with prize display and message display.
 */
package to.jp.df.download;

public interface PresenterContract {
    public interface View2 extends LoadingView {
        void showPrize(PrizeModel prize);
        void showMessage(String message);
    }
}
