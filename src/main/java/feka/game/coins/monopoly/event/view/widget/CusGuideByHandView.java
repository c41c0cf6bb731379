/*
 * RelativeLayout overlay that inflates its guide layout into itself and shows a hand-pointer hint.
 * startGuide starts the CPEarthquakeWaveView rings and a rotate animation on the hand image, and
 * stopGuide stops both. Tapping the guide area runs CusGuideByHandView$GuideClickListener, which
 * stops the guide, notifies the GuideCallback and hides the view. Child views are fetched through
 * findCachedView, and the callback is dropped when the view leaves the window.
 */
package feka.game.coins.monopoly.event.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class CusGuideByHandView extends RelativeLayout {
    private GuideCallback callback;
    private HashMap viewCache;

    public static final GuideCallback getCallback(CusGuideByHandView view) {
        return view.callback;
    }

    private void setupViews() {
    }

    public final void setGuideByHandCallBack(GuideCallback callback) {
        this.callback = callback;
    }

    private void initListeners() {
        RelativeLayout rv_guide_by_hand = (RelativeLayout)this.findCachedView(R.id.rv_guide_by_hand);
        if (rv_guide_by_hand != null) {
            rv_guide_by_hand.setOnClickListener((View.OnClickListener) new CusGuideByHandView$GuideClickListener(this));
        }
    }

    /**
     * Unlike startGuide and stopGuide, this requires the guide area to exist and fails otherwise;
     * it sets both enabled and clickable.
     */
    public final void setGuideEnabled(boolean enabled) {
        RelativeLayout rv_guide_by_hand = (RelativeLayout)this.findCachedView(R.id.rv_guide_by_hand);
        Checks.checkExpressionValueIsNotNull(rv_guide_by_hand, StringDecoder.decode(""));
        rv_guide_by_hand.setEnabled(enabled);
        rv_guide_by_hand = (RelativeLayout)this.findCachedView(R.id.rv_guide_by_hand);
        Checks.checkExpressionValueIsNotNull(rv_guide_by_hand, StringDecoder.decode(""));
        rv_guide_by_hand.setClickable(enabled);
    }

    public final void startGuide() {
        CPEarthquakeWaveView view_earthquake_wave = (CPEarthquakeWaveView)this.findCachedView(R.id.view_earthquake_wave);
        if (view_earthquake_wave != null) {
            view_earthquake_wave.startWave();
        }

        // The animation is loaded anew on each call.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_guide_hand);
        ImageView imgv_guide_hand = (ImageView)this.findCachedView(R.id.imgv_guide_hand);
        if (imgv_guide_hand != null) {
            imgv_guide_hand.startAnimation(animation);
        }

    }

    public final void stopGuide() {
        CPEarthquakeWaveView view_earthquake_wave = (CPEarthquakeWaveView)this.findCachedView(R.id.view_earthquake_wave);
        if (view_earthquake_wave != null) {
            view_earthquake_wave.stopWave();
        }

        ImageView imgv_guide_hand = (ImageView)this.findCachedView(R.id.imgv_guide_hand);
        if (imgv_guide_hand != null) {
            imgv_guide_hand.clearAnimation();
        }

    }

    /**
     * Clearing the callback releases whatever it references; after reattaching,
     * setGuideByHandCallBack must be called again for dismissals to be reported.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.callback = (GuideCallback)null;
    }

    /**
     * Bit 4 of mask means no defStyleAttr was given: the two-argument constructor passes mask 4,
     * so defStyleAttr becomes 0.
     */
    public CusGuideByHandView(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        this(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Memoizes findViewById by id in a lazily created map. A missing view is stored as null, but
     * because get then returns null the lookup is simply repeated on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public CusGuideByHandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (ConstructorMarker)null);
    }

    public CusGuideByHandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));

        // Inflating with this as root attaches the layout's children before initListeners runs; in
        // the reverse order the lookup would find no guide area and no click listener would be
        // set.
        LayoutInflater.from(context).inflate(R.layout.view_custom_hand_guide, (ViewGroup)this);
        this.setupViews();
        this.initListeners();
    }


    public interface GuideCallback {
        void onGuideDismissed();
    }
}
