/*
 * Wraps an ad view whose real implementation, the delegate, is created asynchronously. The
 * constructor initialises the SDK on a background executor, then builds the delegate on the main
 * thread. Calls made before that point set pending flags, which are replayed once creation is
 * attempted. The bound AdData is read synchronously from the extras map, so it is available at
 * once. After ready turns true, the public methods forward straight to the delegate and log when
 * it is null.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.NEADI;
import com.qq.e.comm.pi.NEADVI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class NativeExpressADView extends FrameLayout {

  NativeExpressMediaListener mediaListener;
  NEADVI delegate;
  /**
   * Set to true after the main-thread creation attempt, even when that attempt threw or found no
   * factory.
   */
  boolean ready = false;
  /**
   * Volatile because these flags are written on caller threads and read on the main thread.
   */
  volatile boolean preloadPending = false;
  volatile boolean renderPending = false;
  public Map<String, String> ext = new HashMap<String, String>();
  volatile boolean negativeFeedbackPending = false;
  private AdData boundData;

  public NativeExpressADView(final NEADI neadi, final Context context, final ADSize size,
      final String appId, final String posId, final JSONObject data,
      final HashMap<String, JSONObject> extras) {
    super(context);
    // Parsed before initialisation starts, so getBoundData works even if the delegate never
    // appears.
    boundData = extractAdData(extras);
    GDTADManager.INIT_EXECUTOR.execute(new Runnable() {

      @Override
      public void run() {
        if (GDTADManager.getInstance().initWith(context, appId)) {
          try {
            final POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory();
            // The delegate is a view component, so its creation is posted to the main looper
            // rather than done on the executor thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

              @Override
              public void run() {
                try {
                  if (poFactory != null) { // 在主线程中创建广告视图
                    delegate = poFactory
                        .getNativeExpressADView(neadi, context, NativeExpressADView.this, size,
                            appId, posId, data, extras);
                    ready = true;
                    if (mediaListener != null) {
                      // Replays a listener that was set before the delegate existed, wrapping it
                      // in the adapter.
                      setMediaListener(mediaListener);
                    }
                    if (preloadPending) {
                      preloadVideo();
                    }
                    if (renderPending) {
                      render();
                    }
                    if (negativeFeedbackPending) {
                      negativeFeedback();
                    }
                  }
                } catch (Throwable e) { // 创建过程中捕获到的throwable，自动回滚插件
                  GDTLogger.e(StringDecoder.decode(""), e);
                  GDTADManager.getInstance().getPM().autoRollbackPlugin(e.toString());
                } finally {
                  // 不管插件是否异常，初始化完成marker置为true
                  ready = true;
                }
              }
            });
          } catch (Throwable e) { // 获取 POFactory 失败
            GDTLogger.e(StringDecoder.decode(""), e);
          }
        } else {
          // When initialisation fails, ready stays false, so later calls to render, preloadVideo
          // or negativeFeedback only set their pending flags.
          GDTLogger.e(StringDecoder.decode(""));
        }
      }
    });
  }

  private static AdData extractAdData(HashMap<String, JSONObject> extras) {
    Object adObj = null;
    try {
      JSONObject nativeExpressExtra = extras == null ? null : extras.get(StringDecoder.decode(""));
      // A JSONException from the lookup, or any value that is not an AdData, yields null.
      adObj = nativeExpressExtra == null ? null : nativeExpressExtra.get(StringDecoder.decode(""));
    } catch (JSONException e) {
      adObj = null;
    }
    if (adObj instanceof AdData) {
      return (AdData) adObj;
    } else {
      return null;
    }
  }

  public void destroy() {
    if (this.delegate != null) {
      delegate.destroy();
    }
  }

  public AdData getBoundData() {
    return boundData;
  }

  public void negativeFeedback() {
    if (!ready) {
      negativeFeedbackPending = true;
      return;
    }
    if (delegate != null) {
      delegate.reportAdNegative();
      // Cleared only after a successful report; with a null delegate the flag stays set.
      negativeFeedbackPending = false;
    } else {
      GDTLogger.e(StringDecoder.decode(""));
    }
  }

  public void preloadVideo() {
    if (!ready) {
      preloadPending = true;
      return;
    }
    if (delegate != null) {
      delegate.preloadVideo();
    } else {
      GDTLogger.e(StringDecoder.decode(""));
    }
  }

  public void render() {
    if (!ready) {
      renderPending = true;
      return;
    }
    if (delegate != null) {
      delegate.render();
    } else {
      GDTLogger.e(StringDecoder.decode(""));
    }
  }

  /**
   * Unlike render or preloadVideo, a size set before the delegate exists is not queued and has no
   * effect.
   */
  public void setAdSize(ADSize size) {
    if (delegate != null) {
      delegate.setAdSize(size);
    }
  }

  public void setMediaListener(final NativeExpressMediaListener mediaListener) {

    // Stored even when the delegate is missing, so the constructor's main-thread callback can
    // apply it later.
    this.mediaListener = mediaListener;
    if (delegate != null && mediaListener != null) {
      delegate.setAdListener(new NativeExpressAD.ADListenerAdapter(mediaListener));

    }
  }

}
