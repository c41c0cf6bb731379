package to.jp.df.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.compat.R;
import com.daltedex.business.bbase;

public final class RatioMaterialViewImpl implements RatioMaterialView {
    private final float ratio;
    private final View rootView;

    public RatioMaterialViewImpl(int i, float f, int i2, ConstructorMarker constructorMarker) {
        this(i, (i2 & 2) != 0 ? 1.9f : f);
    }

    public RatioMaterialViewImpl(@LayoutRes int i, float f) {
        this.ratio = f;
        View inflate = LayoutInflater.from((Context) bbase.ffc()).inflate(i, null);
        Checks.checkNotNull(inflate, StringDecoder.decode(""));
        this.rootView = inflate;
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    @Override
    public View getTitleView() {
        return this.rootView.findViewById(R.id.title);
    }

    @Override
    public View getIconView() {
        return this.rootView.findViewById(R.id.icon);
    }

    @Override
    public View getBannerView() {
        return this.rootView.findViewById(com.gbmx.aw.R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return this.rootView.findViewById(com.gbmx.aw.R.id.description);
    }

    @Override
    public View getCTAView() {
        return this.rootView.findViewById(feka.game.coins.R.id.cta);
    }

    @Override
    public View getAdChoiceView() {
        View findViewById = this.rootView.findViewById(feka.game.coins.R.id.ad_choice);
        Checks.checkNotNull(findViewById, StringDecoder.decode(""));
        return findViewById;
    }

    @Override
    public View getAdTagView() {
        View findViewById = this.rootView.findViewById(feka.game.coins.R.id.tag);
        Checks.checkNotNull(findViewById, StringDecoder.decode(""));
        return findViewById;
    }

    @Override
    public ImageView getOptOutView() {
        View findViewById = this.rootView.findViewById(feka.game.coins.R.id.opt_out_icon);
        Checks.checkNotNull(findViewById, StringDecoder.decode(""));
        return (ImageView) findViewById;
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        View findViewById = this.rootView.findViewById(feka.game.coins.R.id.flurry_brand_logo);
        Checks.checkNotNull(findViewById, StringDecoder.decode(""));
        return (ImageView) findViewById;
    }

    @Override
    public float getRatio() {
        return this.ratio;
    }

    @Override
    public ImageView getPangolinLogo() {
        View findViewById = this.rootView.findViewById(feka.game.coins.R.id.pangolin_logo);
        Checks.checkNotNull(findViewById, StringDecoder.decode(""));
        return (ImageView) findViewById;
    }
}
