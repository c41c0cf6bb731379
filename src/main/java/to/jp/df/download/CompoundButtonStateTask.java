/*
 * Deferred call that unpacks its stored state into listener, button, checked flag and join point
 * and passes them to SoundSwitchListener.applySound; the shared argument is ignored.
 */
package to.jp.df.download;

import android.widget.CompoundButton;

import app.ui.SettingsListeners.SoundSwitchListener;

public class CompoundButtonStateTask extends ActionTask {
    public CompoundButtonStateTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        SoundSwitchListener.applySound(
                (SoundSwitchListener) state[0],
                (CompoundButton) state[1],
                ArgParser.toBoolean(state[2]),
                (JoinPoint) state[3]);
        return null;
    }
}
