/*
 * Holds everything tied to one placement position: the click and close proxies, an optional
 * incentive listener, a typed listener, weak references to the context and material view compat,
 * and a strong reference to the custom material view. The weak references let the context and view
 * be collected while the holder lives; their getters then return null, as they also do before the
 * matching setter runs. release() clears each proxy, drops the listener and views, and marks the
 * position as -1.
 */
package to.jp.df.download;

import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

import java.lang.ref.WeakReference;

public class MaterialHolder
{
	private WeakReference<Context> contextRef;
	private WeakReference<MaterialViewCompat> compatViewRef;
	private WeakReference<BBaseMaterialViewCompat> materialViewRef;
	private WeakReference<ViewGroup> containerRef;

	private MaterialClickProxy showCallback;

	private MaterialCloseProxy clickCallback;

	private MaterialManager.BaseListener listener;

	private int position;

	private ICustomMaterialView materialView;

	private IncentiveListenerProxy incentiveListener;

	public MaterialHolder(
			int position,
			MaterialClickProxy showCallback,
			MaterialCloseProxy clickCallback,
			MaterialManager.BaseListener listener)
	{
		this.position = position;
		this.showCallback = showCallback;
		this.clickCallback = clickCallback;
		this.listener = listener;
	}

	public MaterialClickProxy getShowCallback()
	{
		return showCallback;
	}

	public MaterialCloseProxy getClickCallback()
	{
		return clickCallback;
	}

	public IIncentiveMaterialListener getIncentiveListener()
	{
		return incentiveListener;
	}

	public void setIncentiveListener(IncentiveListenerProxy incentiveListener)
	{
		this.incentiveListener = incentiveListener;
	}

	/**
	 * Unchecked cast: the caller picks T, and a type other than the listener's real type fails
	 * with ClassCastException where the result is used.
	 */
	public <T extends MaterialManager.BaseListener> T getListener()
	{
		return (T)listener;
	}

	public void setContext(Context context)
	{
		this.contextRef = new WeakReference<Context>(context);
	}


	public BBaseMaterialViewCompat getMaterialViewCompat()
	{
		if (materialViewRef != null)
		{
			return materialViewRef.get();
		}
		return null;
	}

	public void setMaterialViewCompat(BBaseMaterialViewCompat materialViewCompat)
	{
		this.materialViewRef = new WeakReference<>(materialViewCompat);
	}

	public ICustomMaterialView getMaterialView()
	{
		return materialView;
	}

	public void setMaterialView(ICustomMaterialView materialView)
	{
		this.materialView = materialView;
	}

	public Context getContext()
	{
		if (contextRef != null)
		{
			return contextRef.get();
		}
		return null;
	}

	/**
	 * Each proxy's clear() runs before its field is nulled. Calling release again does nothing
	 * new, because every step checks for null or clears an already empty reference.
	 */
	public void release()
	{
		// -1 marks the holder as released.
		position = -1;
		this.listener = null;

		if (showCallback != null)
		{
			showCallback.clear();
			showCallback = null;
		}

		if (clickCallback != null)
		{
			clickCallback.clear();
			clickCallback = null;
		}

		if (incentiveListener != null)
		{
			incentiveListener.clear();
			incentiveListener = null;
		}

		if (contextRef != null)
		{
			contextRef.clear();
		}

		if (compatViewRef != null)
		{
			compatViewRef.clear();
		}

		if (materialViewRef != null)
		{
			materialViewRef.clear();
		}

		if (materialView != null)
		{
			materialView = null;
		}

		if (containerRef != null)
		{
			containerRef.clear();
		}
	}

}
