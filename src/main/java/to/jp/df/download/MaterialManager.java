/*
 * Contract for a mediation material service: load materials by int placement, ask whether one is
 * loaded, bind a loaded material into a view, show splash and incentive materials, and clear or
 * release them. Results come back through listeners that extend BaseListener, and through
 * LifecycleListeners added with addListener for shown, clicked and closed events.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

public interface MaterialManager
{
	void bindMaterial(int placementId, BBaseMaterialViewCompat viewCompat, ICustomMaterialView customMaterialView, OnMaterialClickListener clickListener, EmbeddedListener listener);

	void loadMaterial(int placementId, @Nullable LoadMaterialCallBack callBack);

	IMediationManager getMediationManager();

	boolean isLoaded(int placementId);

	void release();

	void clearMaterial(int position);

	/**
	 * Empty marker type; MaterialHolder stores any of its subtypes and casts back on read.
	 */
	interface BaseListener{}

	interface EmbeddedListener extends BaseListener
	{
		void onEmbeddedClosed();

		void onEmbeddedLoaded(IEmbeddedMaterial embeddedMaterial);
	}

	/**
	 * Unlike the other methods, showSplash takes the placement id as a String and also takes a
	 * separate int position.
	 */
	void showSplash(int position, String placementId, Activity activity, ViewGroup container, ISplashListener listener);

	interface IncentiveListener extends BaseListener
	{
		void onIncentiveLoaded(IIncentiveMaterial incentiveMaterial);

		void onIncentiveClosed();
	}

	void loadIncentive(Context context, int placementId, IIncentiveMaterialListener incentiveMaterialListener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, IncentiveListener listener);

	void addListener(LifecycleListener listener);

	interface LifecycleListener
	{
		void onShown();

		void onClosed();

		void onClicked();
	}

	String getPlacementId();

	IPopupMaterial getPopupMaterial(int placementId);

	/**
	 * Interface fields are implicitly static and final, so these four keys are computed once, when
	 * the interface is first initialised.
	 */
	public static final String KEY_LOAD = StringDecoder.decode("");
	public static final String KEY_SHOW = StringDecoder.decode("");
	public static final String KEY_CLICK = StringDecoder.decode("");
	public static final String KEY_CLOSE = StringDecoder.decode("");
}
