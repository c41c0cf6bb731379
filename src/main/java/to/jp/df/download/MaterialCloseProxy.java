/*
 * Forwards material closes to the wrapped listener until the package-private clear() sets it to
 * null, after which closes are ignored.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.OnMaterialCloseListener;

public class MaterialCloseProxy implements OnMaterialCloseListener {
    private OnMaterialCloseListener listener;

    public MaterialCloseProxy(OnMaterialCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMaterialClose() {
        if (this.listener != null) {
            this.listener.onMaterialClose();
        }
    }

    void clear() {
        this.listener = null;
    }
}
