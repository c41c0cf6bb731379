/*
 * Replaces placeholder tokens in a URL with touch data, device identifiers, digests of those
 * identifiers and the current time. replaceAllPlaceholders first applies replaceClickPlaceholders
 * with the given TouchInfo. It then handles the MAC, IMEI, device ID and Android ID in turn. For
 * each one that is non-empty, its tokens are replaced with the raw value and DigestUtil digests,
 * while an empty identifier leaves its tokens untouched. The timestamp is filled in last, and
 * every token string comes from StringDecoder.
 */
package com.kwad.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.deviceid.DeviceIdManager;

import to.jp.df.download.StringDecoder;

/**
 * 占位符替换
 */
public final class PlaceholderReplacer {

  /**
   * TouchInfo fields default to -1 when unset, so any negative value is replaced by a decoded
   * default. For example, 120 becomes "120", while -1 becomes the default.
   */
  private static String intToString(int num) {
    return num > -1 ? String.valueOf(num) : StringDecoder.decode("");
  }

  @WorkerThread
  public static String replaceAllPlaceholders(String url, TouchInfo touchInfo) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    // String.replace substitutes every occurrence and returns a new string, so each step feeds its
    // result into the next.
    String result = url;
    result = replaceClickPlaceholders(result, touchInfo);
    final String mac = DeviceInfo.getMacAddress(KsAdSDKImpl.get().getContext());
    if (!TextUtils.isEmpty(mac)) {
      // The MAC fills three tokens: the raw value, its hash, and the hash of the MAC after a
      // decoded substring is removed from it.
      result = result.replace(StringDecoder.decode(""), mac)
          .replace(StringDecoder.decode(""), DigestUtil.hash(mac))
          .replace(StringDecoder.decode(""), DigestUtil.hash(mac.replace(StringDecoder.decode(""), "")));
    }

    final String imei = DeviceInfo.getImei(KsAdSDKImpl.get().getContext());
    if (!TextUtils.isEmpty(imei)) {
      // The IMEI fills three tokens: the raw value, the hash form and the hashToHex form, which
      // differ in how the digest bytes are turned into text.
      result = result.replace(StringDecoder.decode(""), imei)
          .replace(StringDecoder.decode(""), DigestUtil.hash(imei))
          .replace(StringDecoder.decode(""), DigestUtil.hashToHex(imei));
    }

    final String deviceId = DeviceIdManager.getDeviceId();

    if (!TextUtils.isEmpty(deviceId)) {
      result = result.replace(StringDecoder.decode(""), deviceId)
          .replace(StringDecoder.decode(""), DigestUtil.hash(deviceId));
    }

    final String androidId = DeviceInfo.getAndroidId(KsAdSDKImpl.get().getContext());
    if (!TextUtils.isEmpty(androidId)) {
      // For the Android ID, the two digest tokens are replaced before the raw-value token.
      result = result.replace(StringDecoder.decode(""), DigestUtil.hash(androidId))
          .replace(StringDecoder.decode(""), DigestUtil.hashToHex(androidId))
          .replace(StringDecoder.decode(""), androidId);
    }

    // The timestamp is milliseconds since the epoch and is read fresh on every call.
    result = result.replace(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));

    return result;
  }

  @WorkerThread
  public static String replaceClickPlaceholders(String url, TouchInfo touchInfo) {
    // An empty url or a null touchInfo is returned unchanged.
    if (!TextUtils.isEmpty(url) && touchInfo != null) {
      url = url.replace(StringDecoder.decode(""), intToString(touchInfo.getWidth()))
          .replace(StringDecoder.decode(""), intToString(touchInfo.getHeight()))
          .replace(StringDecoder.decode(""), intToString(touchInfo.getTouchDownX()))
          .replace(StringDecoder.decode(""), intToString(touchInfo.getTouchDownY()))
          .replace(StringDecoder.decode(""),
              intToString(touchInfo.getTouchUpX()))
          .replace(StringDecoder.decode(""), intToString(touchInfo.getTouchUpY()));
    }
    return url;
  }

  /**
   * Holds a view size and the touch-down and touch-up points. Every field starts at -1, which
   * intToString treats as unset.
   */
  public static class TouchInfo {

    private int width = -1;
    private int height = -1;
    private int touchDownX = -1;
    private int touchDownY = -1;
    private int touchUpX = -1;
    private int touchUpY = -1;

    public TouchInfo() {
    }

    public TouchInfo(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return width;
    }

    /**
     * The float-to-int cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    public void setTouchDown(float x, float y) {
      this.touchDownX = (int) x;
      this.touchDownY = (int) y;
    }

    public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getHeight() {
      return height;
    }

    public void setTouchUp(float x, float y) {
      this.touchUpX = (int) x;
      this.touchUpY = (int) y;
    }

    public int getTouchDownX() {
      return touchDownX;
    }

    public int getTouchDownY() {
      return touchDownY;
    }

    public int getTouchUpX() {
      return touchUpX;
    }

    public int getTouchUpY() {
      return touchUpY;
    }

    @Override
    @NonNull
    public String toString() {
      // Joins the six fields between decoded label strings, in the order width, height, down x,
      // down y, up x and up y.
      return StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + touchDownX
          + StringDecoder.decode("") + touchDownY
          + StringDecoder.decode("") + touchUpX + StringDecoder.decode("") + touchUpY + StringDecoder.decode("");
    }
  }
}
