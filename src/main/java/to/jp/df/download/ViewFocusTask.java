/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * VersionClickListener.onVersionClicked, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.SettingsListeners.VersionClickListener;

public class ViewFocusTask extends ActionTask {
    public ViewFocusTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        VersionClickListener.onVersionClicked(
                (VersionClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
