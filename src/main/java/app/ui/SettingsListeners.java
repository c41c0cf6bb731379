package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import to.jp.df.download.CheckedChangeTask;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.CompoundButtonStateTask;
import to.jp.df.download.CompoundButtonToggleTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.FlagPrefs;
import to.jp.df.download.ViewFocusTask;

/**
 * Woven listeners of the settings screen (as CPSettingsActivity's own listeners do): the music, sound and
 * notification switches store their flag, the version row does nothing. Each passes ClickAspect, whose closure
 * runs the body.
 */
public final class SettingsListeners {
    private SettingsListeners() {
    }

    public static final class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public static void applyMusic(MusicSwitchListener listener, CompoundButton button, boolean checked, JoinPoint joinPoint) {
            FlagPrefs.INSTANCE.setFirstFlag(checked);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            Object[] state = {this, button, checked, joinPoint(this, button, checked)};
            ClickAspect.getInstance().onClick(new CompoundButtonToggleTask(state).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public static void applySound(SoundSwitchListener listener, CompoundButton button, boolean checked, JoinPoint joinPoint) {
            FlagPrefs.INSTANCE.setSecondFlag(checked);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            Object[] state = {this, button, checked, joinPoint(this, button, checked)};
            ClickAspect.getInstance().onClick(new CompoundButtonStateTask(state).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
        public static void applyNotify(NotifySwitchListener listener, CompoundButton button, boolean checked, JoinPoint joinPoint) {
            FlagPrefs.INSTANCE.setThirdFlag(checked);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            Object[] state = {this, button, checked, joinPoint(this, button, checked)};
            ClickAspect.getInstance().onClick(new CheckedChangeTask(state).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class VersionClickListener implements View.OnClickListener {
        public static void onVersionClicked(VersionClickListener listener, View view, JoinPoint joinPoint) {
        }

        @Override
        public void onClick(View view) {
            Object[] state = {this, view, JoinPointFactory.makeJoinPoint(null, this, this, view)};
            ClickAspect.getInstance().onClick(new ViewFocusTask(state).linkClosureAndJoinPoint(69648));
        }
    }

    private static JoinPoint joinPoint(Object listener, CompoundButton button, boolean checked) {
        return JoinPointFactory.makeJoinPointWithArgs(null, listener, listener, button, checked);
    }
}
