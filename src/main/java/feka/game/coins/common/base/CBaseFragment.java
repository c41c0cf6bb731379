package feka.game.coins.common.base;

import android.content.Context;
import android.view.View;

import com.daltedex.business.base.BBaseFragment;
import com.daltedex.business.bbase;

import java.util.HashMap;

import to.jp.df.download.LoadingDialog;

/** Base of the game's fragments: a cache of looked-up views, a loading dialog and a context that is never null. */
public class CBaseFragment extends BBaseFragment {
    private HashMap<Integer, View> viewCache;
    private LoadingDialog loadingDialog;

    /** The view with this id in this fragment's view, looked up once; null without a view. */
    public View findCachedView(int id) {
        View root = getView();
        if (root == null) {
            return null;
        }
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /** The fragment's context, or the application's once detached. */
    public Context getSafeContext() {
        Context context = getContext();
        return context != null ? context : bbase.getContext();
    }

    /** Shows the loading dialog with a message ("" for none). */
    public void showLoading(String message) {
        Context context = getContext();
        if (context == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.showWithMessage(message == null ? "" : message);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        loadingDialog = null;
        super.onDestroyView();
        clearViewCache();
    }
}
