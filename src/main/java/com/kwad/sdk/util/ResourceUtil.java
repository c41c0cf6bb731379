/*
 * Looks up resource IDs and values by name. Most lookups go through getResourceIdByType, which
 * calls getIdentifier on the resources of the context returned by Wrapper.wrapContextIfNeed. The
 * package searched is a decoded name when Loader reports an external resource, and the context's
 * own package otherwise. getResourceIdInPackage is the exception: it unwraps a ResContext to its
 * delegated context and searches that context's own package.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.kwad.sdk.api.core.ResContext;
import com.kwad.sdk.api.loader.Loader;
import com.kwad.sdk.api.loader.Wrapper;

import to.jp.df.download.StringDecoder;

public class ResourceUtil {

  public static int getResourceId(Context context, String resourceName) {
    return getResourceIdByType(context, resourceName, StringDecoder.decode(""));
  }

  /**
   * getIdentifier returns 0 when nothing matches, and that 0 is passed straight back to the
   * callers.
   */
  private static int getResourceIdByType(Context context, String resourceName, String resourceType) {
    checkResourceArgs(resourceType, resourceName);
    int resourceId = getWrappedResources(context).getIdentifier(resourceName,
        resourceType, getResourcePackageName(context));
    return resourceId;
  }

  private static Resources getWrappedResources(Context context) {
    Context wrapperContext = Wrapper.wrapContextIfNeed(context);
    return wrapperContext.getResources();
  }

  private static void checkResourceArgs(String resourceType, String resourceName) {
  }

  public static int getAltResourceId(Context context, String resourceName) {
    return getResourceIdByType(context, resourceName, StringDecoder.decode(""));
  }

  private static String getResourcePackageName(Context context) {
    // When an external resource is loaded, lookups search a fixed decoded package instead of the
    // caller's package.
    if (Loader.get().getExternalResource() != null) {
      return StringDecoder.decode("");
    }
    return context.getPackageName();
  }

  public static int getResourceIdByName(Context context, String resourceName) {
    return getResourceIdByType(context, resourceName, StringDecoder.decode(""));
  }

  public static int getResourceIdInPackage(Context context, String resourceName) {
    // A ResContext is replaced by its delegated context, so the lookup uses the underlying
    // resources and package name.
    if (context instanceof ResContext) {
      context = ((ResContext) context).getDelegatedContext();
    }
    return context.getResources().getIdentifier(resourceName, StringDecoder.decode(""),
        context.getPackageName());
  }

  public static String getStringResource(Context context, String resName) {
    Resources resources = getWrappedResources(context);
    int resId = getResourceIdByType(context, resName, StringDecoder.decode(""));
    // An id of 0 from a failed lookup makes getString throw Resources.NotFoundException.
    return resources.getString(resId);
  }

  public static Bitmap getBitmap(Context context, String name) {
    // Uses the same resource type as getResourceId. decodeResource returns null when the resource
    // cannot be decoded as a bitmap.
    return BitmapFactory.decodeResource(getWrappedResources(context), getResourceId(context, name));
  }

  public static Drawable getDrawableResource(Context context, String name) {
    Resources resources = getWrappedResources(context);
    int resId = getResourceIdByType(context, name, StringDecoder.decode(""));
    // Uses the theme-less getDrawable, and an id of 0 throws Resources.NotFoundException.
    return resources.getDrawable(resId);
  }

}
