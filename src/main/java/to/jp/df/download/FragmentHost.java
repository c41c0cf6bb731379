/*
 * Contract for a provider of a fragment together with the view id of the container it is placed
 * in.
 */
package to.jp.df.download;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

public interface FragmentHost {
   @IdRes
   int getContainerId();

   Fragment getFragment();
}
