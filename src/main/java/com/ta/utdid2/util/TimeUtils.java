package com.ta.utdid2.util;

import android.util.Log;

import to.jp.df.download.StringDecoder;

public class TimeUtils
{
  public static final String TAG;
  
  /**
   * Whether fewer than the given number of whole days have passed since the time.
   */
  public static boolean isWithinDays(long createTime, int days)
  {
    boolean result = false;
    if ((System.currentTimeMillis() - createTime) / 86400000L < days) {
      result = true;
    }
    if (SystemPropertyReader.debugEnabled) {
      Log.d(TAG, new StringBuilder(StringDecoder.decode("")).append(result).append(StringDecoder.decode("")).append(createTime).append(StringDecoder.decode("")).append(System.currentTimeMillis()).toString());
    }
    return result;
  }
  
  static
  {
    TAG = "";
  }
}
