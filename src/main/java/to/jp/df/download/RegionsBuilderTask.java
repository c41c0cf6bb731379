/*
 * Deferred action that unpacks six state slots and calls PrivacyRegionsBuilder$1.fff, returning
 * null.
 */
package to.jp.df.download;

import android.view.View;
import android.widget.AdapterView;

import com.daltedex.tark.privacy.ui.PrivacyRegionsBuilder$1;

public class RegionsBuilderTask extends ActionTask {
    public RegionsBuilderTask(Object[] aState) {
        super(aState);
    }

    @Override
    public Object run(Object[] aArgs) {
        // Slots 3 and 4 hold boxed values, which ArgParser turns into the int position and long id
        // arguments.
        PrivacyRegionsBuilder$1.fff((PrivacyRegionsBuilder$1) state[0], (AdapterView) state[1], (View) state[2], ArgParser.intValue(state[3]), ArgParser.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
