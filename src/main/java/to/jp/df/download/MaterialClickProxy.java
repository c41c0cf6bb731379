/*
 * Forwards material clicks to the wrapped listener until the package-private clear() sets it to
 * null, after which clicks are ignored.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.OnMaterialClickListener;

public class MaterialClickProxy implements OnMaterialClickListener {
    private OnMaterialClickListener listener;

    public MaterialClickProxy(OnMaterialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMaterialClick() {
        if (this.listener != null) {
            this.listener.onMaterialClick();
        }
    }

    void clear() {
        this.listener = null;
    }
}
