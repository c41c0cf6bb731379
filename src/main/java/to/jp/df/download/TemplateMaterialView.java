package to.jp.df.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.ICustomMaterialView;

import feka.game.coins.R;

/**
 * A native ad layout from a layout resource: the views with the ids ad_title, ad_icon, ad_banner, ad_desc, ad_cta
 * and ad_choice take the ad's parts. The layout is inflated on first use.
 */
public class TemplateMaterialView implements ICustomMaterialView {
    private final int layoutId;
    private View root;

    public TemplateMaterialView(int layoutId) {
        this.layoutId = layoutId;
    }

    private View root() {
        if (root == null) {
            Context context = AdMediator.getContext();
            root = LayoutInflater.from(context).inflate(layoutId, null, false);
        }
        return root;
    }

    private View find(int id) {
        return root().findViewById(id);
    }

    @Override
    public View getRootView() {
        return root();
    }

    @Override
    public View getTitleView() {
        return find(R.id.ad_title);
    }

    @Override
    public View getIconView() {
        return find(R.id.ad_icon);
    }

    @Override
    public View getBannerView() {
        return find(R.id.ad_banner);
    }

    @Override
    public View getDescriptionView() {
        return find(R.id.ad_desc);
    }

    @Override
    public View getCTAView() {
        return find(R.id.ad_cta);
    }

    @Override
    public View getAdChoiceView() {
        return find(R.id.ad_choice);
    }

    @Override
    public View getAdTagView() {
        return null;
    }

    @Override
    public ImageView getOptOutView() {
        return null;
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return null;
    }

    @Override
    public ImageView getPangolinLogo() {
        return null;
    }
}
