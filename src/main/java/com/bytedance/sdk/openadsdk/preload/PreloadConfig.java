/*
 * Holds process-wide preload settings in static volatile fields and wires the preload pieces
 * together once. init keeps the application context, installs the file cache with an eviction
 * listener, obtains the shared CacheStore, and hands the cache and store to the ProxyServer and
 * PreloadManager singletons.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.preload.cache.CacheCallback;
import com.bytedance.sdk.openadsdk.preload.cache.FileCache;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.util.Set;

import to.jp.df.download.StringDecoder;

public class PreloadConfig
{
	public static final boolean isDebug = LogUtils2.isDebug();

	static volatile boolean enabled = true;

	static volatile FileCache fileCache;
	static volatile CacheCallback videoCache;

	@SuppressLint("StaticFieldLeak")
	private static volatile Context appContext;
	private static volatile CacheStore storage;

	static volatile boolean useCache = false;

	static volatile int loadMode = 0;

	// 1：播放时只取消与当前 key 相同的预加载
	// 2：播放时取消并禁止预加载
	// 3：播放时暂停预加载，播放结束后恢复
	public static volatile int strategy = 3;

	public static volatile boolean enableAnalytics = false;

	public static volatile Integer maxCacheSize;

	public static Context getAppContext()
	{
		return appContext;
	}

	public static void setEnabled(boolean enabled)
	{
		PreloadConfig.enabled = enabled;
	}

	public static void setUseCache(boolean useCache)
	{
		PreloadConfig.useCache = useCache;
	}

	public static void setLoadMode(int loadMode)
	{
		PreloadConfig.loadMode = loadMode;
	}

	public static void init(final FileCache f, Context context)
	{
		if (f == null || context == null)
		{
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		// The application context is stored on every call, including repeated ones, so the static
		// field never holds an activity.
		appContext = context.getApplicationContext();

		// Once a cache is installed, later calls stop here, and the first cache, store and
		// listener stay in place.
		if(fileCache != null)
		{
			return;
		}

		final CacheCallback v = videoCache;

		// Rejects a file cache whose absolute root path equals the video cache's, so the two
		// caches do not share one directory.
		if (v != null && v.rootDir.getAbsolutePath().equals(f.rootDir.getAbsolutePath()))
		{
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		fileCache = f;

		storage = CacheStore.getInstance(context);

		fileCache.setListener(new FileCache.Listener()
		{
			@Override
			public void onError(String error)
			{
				if (isDebug)
				{
					Log.i(StringDecoder.decode(""), StringDecoder.decode("") + error);
				}
			}

			@Override
			public void onRemoved(Set<String> set)
			{
				// Evicted keys are dropped from the store under type 0, the same index
				// PreloadManager uses for non-video tasks, keeping the store in step with the
				// files on disk.
				storage.remove(set, 0);

				if (isDebug)
				{
					Log.i(StringDecoder.decode(""), StringDecoder.decode("") + set);
				}
			}
		});

		// Both singletons receive the same cache and store instances that PreloadManager gets
		// below.
		final ProxyServer s = ProxyServer.getInstance();

		s.setLoaderConfig(f);
		s.setFactory(storage);

		final PreloadManager l = PreloadManager.getInstance();

		l.setFileCache(f);
		l.setLoader(storage);
	}

	public static FileCache getFileCache()
	{
		return fileCache;
	}

	public static CacheCallback getVideoCache()
	{
		return videoCache;
	}
}
