/*
 * Adjusts a media view's horizontal padding and margins by material type. Strip materials get zero
 * left and right padding and margins but keep top and bottom; other materials get back the values
 * captured on the first call. applyMaterialInsets and restoreInsets run the same logic, but each
 * keeps its own pair of captured Rects. The first view passed to each method therefore sets that
 * method's baseline for the life of the object.
 */
package to.jp.df.download;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;

public class EmbeddedViewPadder {
    /**
     * Baseline used by restoreInsets, captured lazily on its first call.
     */
    private Rect savedMargins;
    private Rect savedPadding;
    /**
     * Baseline used by applyMaterialInsets; only left and right are filled, so top and bottom stay
     * 0 and the non-strip path sets the top and bottom padding to 0.
     */
    private Rect paddingInsets;
    private Rect marginInsets;

    public void applyMaterialInsets(@NonNull View mediaView, @NonNull IEmbeddedMaterial material) {
        boolean isStrip;
        if (this.paddingInsets == null) {
            // The start and end padding values are stored in the Rect's left and right fields.
            this.paddingInsets = new Rect();
            this.paddingInsets.left = ViewCompat.getPaddingStart(mediaView);
            this.paddingInsets.right = ViewCompat.getPaddingEnd(mediaView);
        }
        if (this.marginInsets == null) {
            this.marginInsets = readMargins(mediaView.getLayoutParams());
        }
        boolean isStripMaterial = material instanceof IStripMaterial;
        if (isStripMaterial) {
            isStrip = isStripMaterial;
        } else {
            isStrip = false;
        }
        // Strip path: padding (16,8,16,8) becomes (0,8,0,8) and margins (12,4,12,4) become
        // (0,4,0,4); layout params are reassigned only when the margins actually change, which
        // avoids a needless layout request.
        if (isStrip) {
            mediaView.setPadding(0, mediaView.getPaddingTop(), 0, mediaView.getPaddingBottom());
            ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                Rect desired = new Rect(0, this.marginInsets.top, 0, this.marginInsets.bottom);
                Rect normalized = readMargins(lp);
                if (!desired.equals(normalized)) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(0, this.marginInsets.top, 0, this.marginInsets.bottom);
                    mediaView.setLayoutParams(lp);
                    return;
                }
            }
            return;
        }
        // Non-strip path: restores the padding from the baseline, and the margins only when they
        // differ from the baseline.
        mediaView.setPadding(this.paddingInsets.left, this.paddingInsets.top, this.paddingInsets.right, this.paddingInsets.bottom);
        ViewGroup.LayoutParams lp2 = mediaView.getLayoutParams();
        if (lp2 instanceof ViewGroup.MarginLayoutParams) {
            Rect rect = readMargins(lp2);
            if (!rect.equals(this.marginInsets)) {
                ((ViewGroup.MarginLayoutParams) lp2).setMargins(this.marginInsets.left, this.marginInsets.top, this.marginInsets.right, this.marginInsets.bottom);
                mediaView.setLayoutParams(lp2);
            }
        }
    }

    /**
     * Same steps as applyMaterialInsets, but checked against savedPadding and savedMargins, which
     * come from the first view this method received.
     */
    public void restoreInsets(@NonNull View mediaView, @NonNull IEmbeddedMaterial material) {
        boolean isStrip;
        if (this.savedPadding == null) {
            this.savedPadding = new Rect();
            this.savedPadding.left = ViewCompat.getPaddingStart(mediaView);
            this.savedPadding.right = ViewCompat.getPaddingEnd(mediaView);
        }
        if (this.savedMargins == null) {
            this.savedMargins = new Rect();
            this.savedMargins = readMargins(mediaView.getLayoutParams());
        }
        boolean isStripMaterial = material instanceof IStripMaterial;
        if (isStripMaterial) {
            isStrip = isStripMaterial;
        } else {
            isStrip = false;
        }
        if (isStrip) {
            mediaView.setPadding(0, mediaView.getPaddingTop(), 0, mediaView.getPaddingBottom());
            ViewGroup.LayoutParams lp3 = mediaView.getLayoutParams();
            if (lp3 instanceof ViewGroup.MarginLayoutParams) {
                Rect desired2 = new Rect(0, this.savedMargins.top, 0, this.savedMargins.bottom);
                Rect normalized2 = readMargins(lp3);
                if (!desired2.equals(normalized2)) {
                    ((ViewGroup.MarginLayoutParams) lp3).setMargins(0, this.savedMargins.top, 0, this.savedMargins.bottom);
                    mediaView.setLayoutParams(lp3);
                    return;
                }
            }
            return;
        }
        mediaView.setPadding(this.savedPadding.left, this.savedPadding.top, this.savedPadding.right, this.savedPadding.bottom);
        ViewGroup.LayoutParams lp4 = mediaView.getLayoutParams();
        if (lp4 instanceof ViewGroup.MarginLayoutParams) {
            Rect rect2 = readMargins(lp4);
            if (!rect2.equals(this.savedMargins)) {
                ((ViewGroup.MarginLayoutParams) lp4).setMargins(this.savedMargins.left, this.savedMargins.top, this.savedMargins.right, this.savedMargins.bottom);
                mediaView.setLayoutParams(lp4);
            }
        }
    }

    /**
     * Returns a Rect of zeros for layout params without margins, so such views compare and record
     * their baselines as zero margins.
     */
    @NonNull
    private Rect readMargins(@NonNull ViewGroup.LayoutParams lp) {
        Rect rect = new Rect();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return rect;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        rect.left = mlp.leftMargin;
        rect.top = mlp.topMargin;
        rect.right = mlp.rightMargin;
        rect.bottom = mlp.bottomMargin;
        return rect;
    }
}
