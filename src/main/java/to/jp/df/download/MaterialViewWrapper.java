/*
 * Wraps an ICustomMaterialView and forwards each view getter to it, adding three behaviours. The
 * ratio falls back to 1.9 when the wrapped view is not a RatioMaterialView. Media-view children of
 * the banner are stretched to fill it. The ad-choice view falls back to a local field when the
 * wrapped view returns null.
 */
package to.jp.df.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IMaterialMediaView;

public class MaterialViewWrapper implements RatioMaterialView
{
	private ICustomMaterialView materialView;

	private View fallbackAdChoiceView;

	public MaterialViewWrapper(ICustomMaterialView materialView)
	{
		this.materialView = materialView;
	}

	/**
	 * The wrapper is itself a RatioMaterialView, so wrapping a wrapper makes this true and
	 * delegates the ratio to the inner one.
	 */
	public boolean isRatioMaterial()
	{
		return materialView instanceof RatioMaterialView;
	}

	@Override
	public float getRatio()
	{
		if (isRatioMaterial())
		{
			return ((RatioMaterialView)materialView).getRatio();
		}
		return 1.9f;
	}

	@Override
	public View getRootView()
	{
		return materialView.getRootView();
	}

	@Override
	public View getTitleView()
	{
		return materialView.getTitleView();
	}

	@Override
	public View getIconView()
	{
		return materialView.getIconView();
	}

	@Override
	public View getBannerView()
	{
		// Layout params are changed in place on each call; children that are not media views keep
		// their size and only produce a log line.
		View banner = materialView.getBannerView();
		if (banner != null && banner instanceof ViewGroup)
		{
			ViewGroup bannerGroup = (ViewGroup) banner;
			for (int i = 0; i < bannerGroup.getChildCount(); i++)
			{
				View child = bannerGroup.getChildAt(i);
				if (child instanceof IMaterialMediaView)
				{
					ViewGroup.LayoutParams parms = child.getLayoutParams();
					if (parms != null)
					{
						parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
						parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
					}
				} else
				{
					bbase.log(StringDecoder.decode(""));
				}
			}
		}
		return banner;
	}

	@Override
	public View getDescriptionView()
	{
		return materialView.getDescriptionView();
	}

	@Override
	public View getCTAView()
	{
		return materialView.getCTAView();
	}

	@Override
	public View getAdChoiceView()
	{
		if (materialView.getAdChoiceView() != null)
		{
			return materialView.getAdChoiceView();
		}
		return fallbackAdChoiceView;
	}

	@Override
	public View getAdTagView()
	{
		return materialView.getAdTagView();
	}

	@Override
	public ImageView getOptOutView()
	{
		return materialView.getOptOutView();
	}

	@Override
	public ImageView getFlurryBrandLogo()
	{
		return materialView.getFlurryBrandLogo();
	}

	@Override
	public ImageView getPangolinLogo()
	{
		return materialView.getPangolinLogo();
	}

}
