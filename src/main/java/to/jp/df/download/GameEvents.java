/*
 * Declares the callbacks a game screen implements on top of LoadingView. They cover the level,
 * mute settings, fight view resets, the result screens, the guide, the mask and closing the
 * activity.
 */
package to.jp.df.download;

public interface GameEvents {
    interface GameEventsListener extends LoadingView {
        void setLevel(int i);

        void resetFightViews();

        void setMuted(boolean muted);

        void setMutedWithVolume(boolean z, float f);

        void setMutedWithMode(boolean z, int i);

        void stop();

        void reset();

        void showLose();

        void showMask();
        void closeActivity();
        void showFightStart();
        void showGuide();
        void showVictory();
    }
}
