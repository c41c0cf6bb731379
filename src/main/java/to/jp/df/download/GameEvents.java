package to.jp.df.download;

public interface GameEvents {
    interface GameEventsListener extends LoadingView {
        void setLevel(int i);

        void start4();

        void setMuted(boolean muted);

        void setMutedWithVolume(boolean z, float f);

        void setMutedWithMode(boolean z, int i);

        void stop();

        void reset();

        void finish2();

        void onEventOne();
        void onEventTwo();
        void onEventThree();
        void onEventFour();
        void onEventFive();
    }
}
