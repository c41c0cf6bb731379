/*
 * Static helpers for view sizing and visibility: converting dp to pixels, finding and inflating
 * views by resource name, and reading and caching the status bar height. Others fit a view or a
 * video matrix to a content aspect ratio and judge whether a view is visible enough. Two pieces of
 * static state are kept: the cached status bar height and the last click time used to reject rapid
 * repeat clicks. The visibility checks combine a power manager query with a ratio of visible area
 * to total area.
 */
package com.kwad.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.PhotoInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import to.jp.df.download.StringDecoder;

public class ViewUtils {
  /**
   * Uptime of the last isFastClick call, updated on every call.
   */
  private static long lastClickTime;
  /**
   * Cached pixel height; it stays 0 until first computed, then is reused without recomputation.
   */
  private static int statusBarHeight;

  /**
   * Rounds to the nearest pixel: 25 dp at density 3.0 gives 75.5, truncated to 75. With no context
   * the density is taken as 2 and no rounding is added.
   */
  public static int dp2px(Context context, float f) {
    if (context == null) {
      return (int) (f * 2.0f);
    } else {
      return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }
  }

  public static View getActivityContentView(@NonNull Activity activity) {
    return getWindowContentView(activity.getWindow());
  }

  public static <T extends View> T findViewByName(@NonNull View view, String str) {
    return (T) view.findViewById(ResourceUtil.getResourceId(view.getContext(), str));
  }

  /**
   * Looks the layout up with getAltResourceId, not the getResourceId that findViewByName uses; z
   * is inflate's attachToRoot flag.
   */
  public static View inflateByName(ViewGroup viewGroup, String str, boolean z) {
    return getLayoutInflater(viewGroup.getContext())
      .inflate(ResourceUtil.getAltResourceId(viewGroup.getContext(), str),
          viewGroup, z);
  }

  public static View getWindowContentView(@NonNull Window window) {
    return window.getDecorView().findViewById(android.R.id.content);
  }

  public static int getStatusBarHeight(@Nullable Context context) {
    int i;
    Object obj;

    // Computation runs only while the cache is not positive; a null context then returns the
    // uncomputed value, which is 0 on first use.
    if (statusBarHeight <= 0) {
      if (context == null) {
        return statusBarHeight;
      }
      int identifier = context.getResources()
        .getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""));
      // A positive identifier means the platform resource was found. Otherwise the value is read
      // by reflection from a field, and any failure there is printed and ignored.
      if (identifier > 0) {
        statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
      } else {
        try {
          Class forName = Class.forName(StringDecoder.decode(""));
          obj = forName.newInstance();
          Field field = forName.getField(StringDecoder.decode(""));
          field.setAccessible(true);
          i = Integer
            .parseInt(field.get(obj).toString());
          statusBarHeight = context.getResources().getDimensionPixelSize(i);
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }

      // The final fallback is 25 dp, so later calls return that value from the cache.
      if (statusBarHeight <= 0) {
        statusBarHeight = dp2px(context, 25.0f);
      }
    }

    return statusBarHeight;
  }

  /**
   * Fits the view to content of size i by i2 inside its parent. A zero content size, a missing
   * parent, or a parent whose width or height is still 0 leaves the view unchanged.
   */
  public static void adjustViewSize(View view, int i, int i2) {
    if (view == null) {
      return;
    }
    if (i == 0 || i2 == 0) {
      return;
    }
    View view2 = (View) view.getParent();
    if (view2 == null) {
      return;
    }
    int width = view2.getWidth();
    int height = view2.getHeight();
    if (width != 0 && height != 0) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      if (width > height) {
        if (i > i2) {
          // W>H, adhW>adhH
          layoutParams.width = -1;
          // -1 is MATCH_PARENT, so when parent and content orientations agree the view simply
          // fills the parent.
          layoutParams.height = -1;
        } else {
          // W>H, adhW<=adhH
          layoutParams.width = (int) (((float) i / ((float) i2 * 1.0f)) * ((float) height));
          layoutParams.height = height;
        }
      } else if (i2 <= i) {
        // W<=H, adhW>=adhH
        layoutParams.width = width;
        // For example, a 1080x1920 parent with 1280x720 content gets width 1080 and height
        // 720/1280*1080 = 607.5, stored as 607.
        layoutParams.height = (int) (((float) i2 / ((float) i * 1.0f)) * ((float) width));
      } else {
        // W<=H, adhW<adhH
        layoutParams.width = -1;
        layoutParams.height = -1;
      }
      view.setLayoutParams(layoutParams);
    }
  }

  public static boolean isFastClick() {
    long uptimeMillis = SystemClock.uptimeMillis();
    // Returns true if less than 500 ms of uptime has passed since the previous call. The timestamp
    // is updated either way, so taps arriving steadily 300 ms apart keep returning true.
    if (Math.abs(uptimeMillis - lastClickTime) < 500) {
      lastClickTime = uptimeMillis;
      return true;
    }
    lastClickTime = uptimeMillis;
    return false;
  }

  /**
   * For a portrait video shown in an i by i2 view, builds a matrix that scales the video to cover
   * the view while keeping the region given by videoInfo's ratios on screen. Returns false, with
   * the matrix left reset, when no such transform applies; a null matrix only performs the check.
   */
  public static boolean setVideoFitMatrix(@Nullable Matrix matrix, int i, int i2,
      PhotoInfo.VideoInfo videoInfo) {
    if (matrix != null) {
      matrix.reset();
    }
    if (videoInfo == null) {
      return false;
    }
    float f = videoInfo.width;
    float f2 = videoInfo.height;
    if (f >= f2) {
      return false;
    }
    float f3 = (float) videoInfo.leftRatio;
    float f4 = (float) videoInfo.topRatio;
    float f5 = (float) videoInfo.widthRatio;
    float f6 = (float) videoInfo.heightRatio;
    // f7 and f8 are the horizontal and vertical scale factors from video size to view size; when
    // they are within 1 % of each other the aspect ratios match and no matrix is needed.
    float f7 = (((float) i) * 1.0f) / f;
    float f8 = (((float) i2) * 1.0f) / f2;
    float f9 = f7 / f8;
    if (Math.abs(f9 - 1.0f) < 0.01d) {
      return false;
    }
    // The larger factor is used, so the video covers the view and overflows on one axis, and the
    // kept region must lie in the centered band that stays visible. For example, a 720x1280 video
    // in a 1080x1440 view gives f7 1.5, f8 1.125 and f10 0.75, so the visible band runs from 0.125
    // to 0.875 and topRatio 0.2 with heightRatio 0.5 passes.
    if (f7 > f8) {
      float f10 = f8 / f7;
      if (f4 < (1.0f - f10) / 2.0f || f4 + f6 > (f10 + 1.0f) / 2.0f) {
        return false;
      }
    } else {
      // Here f9, which is below 1, is the visible horizontal fraction when scaling by f8, and f8
      // becomes the common factor.
      if (f3 < (1.0f - f9) / 2.0f || f3 + f5 > (f9 + 1.0f) / 2.0f) {
        return false;
      }
      f7 = f8;
    }
    if (matrix == null) {
      return true;
    }
    float f11 = (float) i;
    float f12 = (float) i2;
    // The pre steps map the view-sized surface to the video's natural size centered in the view;
    // postScale then enlarges that by the chosen factor about the view center.
    matrix.preTranslate((f11 - f) / 2.0f, (f12 - f2) / 2.0f);
    matrix.preScale(f / f11, f2 / f12);
    matrix.postScale(f7, f7, f11 / 2.0f, f12 / 2.0f);
    return true;
  }

  public static boolean isViewAreaVisible(View view, int i) {
    if (view == null) {
      return false;
    }
    // Both wrappers require isPowerSaveMode to return true and then require at least i percent of
    // the view's area on screen; this one also requires window focus.
    return isPowerSaveMode(view.getContext()) && isViewRatioVisible(view, i, true);
  }

  public static boolean isViewAreaVisibleCheckFocus(View view, int i, boolean z) {
    if (view == null) {
      return false;
    }
    return isPowerSaveMode(view.getContext()) && isViewRatioVisible(view, i, z);
  }

  public static int getContentHeight(@NonNull Activity activity) {
    return getActivityContentView(activity).getHeight();
  }

  @Deprecated
  public static int getScreenHeight(@Nullable Context context) {
    if (context == null) {
      return 0;
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }

  /**
   * i is a percentage of area, and the products use long so that large views cannot overflow int.
   * For example, a 200x100 view with 200x60 visible gives 12000*100 >= 50*20000 for i = 50, so the
   * view counts as visible.
   */
  private static boolean isViewRatioVisible(View view, int i, boolean z) {
    if (view == null) {
      return false;
    }
    if (view.getParent() == null) {
      return false;
    }
    if (!view.isShown() && view.getVisibility() != View.VISIBLE) {
      return false;
    }
    // With z set, a view whose window lacks focus is rejected before any area is measured.
    if (z && !view.hasWindowFocus()) {
      return false;
    }
    Rect rect = new Rect();
    boolean z2 = false;
    boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
    long width = ((long) rect.width()) * ((long) rect.height());
    long width2 = ((long) view.getWidth()) * ((long) view.getHeight());
    if (globalVisibleRect && width2 > 0 && width * 100 >= ((long) i) * width2) {
      z2 = true;
    }
    return z2;
  }

  private static LayoutInflater getLayoutInflater(Context context) {
    return LayoutInflater.from(context);
  }

  @Deprecated
  public static int getScreenWidth(@Nullable Context context) {
    if (context == null) {
      return 0;
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }

  /**
   * Looks up a no-argument method on the service by reflection and invokes it. A missing service
   * or method gives false, and any exception is logged and gives false.
   */
  private static boolean isPowerSaveMode(Context context) {
    Method method = null;
    boolean z;
    try {
      PowerManager systemService = (PowerManager) context.getSystemService(StringDecoder.decode(""));
      if (systemService != null) {
        method = systemService.getClass().getMethod(StringDecoder.decode(""));
      }
      if (method == null || !(Boolean) method.invoke(systemService)) {
        z = false;
      } else {
        z = true;
      }

      return z;
    } catch (Exception e) {
      AdLogger.printStackTrace(e);
      return false;
    }
  }
}
