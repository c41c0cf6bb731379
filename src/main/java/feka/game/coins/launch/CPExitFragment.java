/*
 * Inflates the app-exit layout and keeps a lazily created map from view id to view, so repeated
 * lookups skip findViewById on the fragment's view. The map is emptied when the view is destroyed.
 * Callers get instances from the static factory, which attaches an empty arguments Bundle.
 */
package feka.game.coins.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import feka.game.coins.R;
import feka.game.coins.common.base.CBaseFragment;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class CPExitFragment extends CBaseFragment {

    public static final CPExitFragmentFactory factory = new CPExitFragmentFactory(null);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNull(inflater, StringDecoder.decode(""));
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_exit, container, false);
    }

    private HashMap viewCache6;

    @Override
    public void clearViewCache() {
        if (viewCache6 != null) viewCache6.clear();
    }

    @Override
    public View findCachedView(int id) {

        if (viewCache6 == null) {
            viewCache6 = new HashMap();
        }

        // A stored null, such as an id absent from the layout, counts as a miss, so the lookup is
        // tried again on the next call.
        View frameLayout = (View) viewCache6.get(id);
        if (null == frameLayout) {
            View view = getView();
            if (view == null) {
                // getView is null before onCreateView and after onDestroyView; nothing is cached
                // in that case.
                return null;
            }
            frameLayout = view.findViewById(id);
            viewCache6.put(id, frameLayout);
        }
        return frameLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed hierarchy so a recreated view is never served stale
        // entries.
        clearViewCache();
    }

    public static final class CPExitFragmentFactory {
        private CPExitFragmentFactory() {

        }

        public CPExitFragmentFactory(ConstructorMarker marker) {
            this();
        }

        public final CPExitFragment newInstance() {
            CPExitFragment instance = new CPExitFragment();
            // Gives the fragment a non-null arguments Bundle even though nothing is put in it.
            instance.setArguments(new Bundle());
            return instance;
        }


    }


}
