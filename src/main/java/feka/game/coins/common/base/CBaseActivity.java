package feka.game.coins.common.base;

import android.view.View;

import com.daltedex.business.base.BBaseActivity;

import java.util.HashMap;

import to.jp.df.download.LoadingDialog;

/** Base of the game's activities: a cache of looked-up views and a loading dialog. */
public class CBaseActivity extends BBaseActivity {
    private HashMap<Integer, View> viewCache;
    private LoadingDialog loadingDialog;

    /** The view with this id, looked up once. */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /** Shows the loading dialog with a message ("" for none). */
    public void showLoading(String message) {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage(message == null ? "" : message);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Closes the page (pages may close with an animation by overriding finish). */
    public void closeActivity() {
        finish();
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
