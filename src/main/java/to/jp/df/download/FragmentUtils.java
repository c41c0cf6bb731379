/*
 * Counts a fragment as visible only when it is added, not hidden, and has a root view whose state
 * is VISIBLE, so an INVISIBLE or GONE view fails.
 */
package to.jp.df.download;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentUtils {
    
    public static boolean isVisible(@NonNull Fragment fragment) {
        if (!fragment.isAdded() || fragment.isHidden()) {
            return false;
        } else {
            View view = fragment.getView();
            return (view != null) && (view.getVisibility() == View.VISIBLE);
        }
    }
}
