/*
 * Deferred call that unpacks its stored state into listener, button, checked flag and join point
 * and passes them to NotifySwitchListener.applyNotify, returning null.
 */
package to.jp.df.download;

import android.widget.CompoundButton;

import app.ui.SettingsListeners.NotifySwitchListener;

public class CheckedChangeTask extends ActionTask {
    public CheckedChangeTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        NotifySwitchListener.applyNotify(
                (NotifySwitchListener) state[0],
                (CompoundButton) state[1],
                ArgParser.toBoolean(state[2]),
                (JoinPoint) state[3]);
        return null;
    }
}
