/*
 * Task whose run ignores its arguments and passes the three state values, in order, to
 * EzalterSettings.applyStringEdit.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class SyncStateTask extends ActionTask {

	public SyncStateTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		EzalterSettings.applyStringEdit((EzalterSettings) state[0], (SharedPreferences.Editor) state[1], (mjp) state[2]);
		return null;
	}

}
