/*
 * Video reward screen callbacks beyond LoadingView: a tip and a message.
 */
package to.jp.df.download;

public interface VideoRewardContract {
    public interface VideoRewardView extends LoadingView {
        void showTip(String str);

        void showMessage(String str);
    }
}
