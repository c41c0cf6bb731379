/*
 * Turns a millisecond duration into a clock-style string, using a three-value format when hours
 * are present and a two-value one otherwise; out-of-range input gets a fixed decoded string and a
 * formatting error yields an empty string.
 */
package com.kwad.sdk.util;

import com.kwad.sdk.core.log.AdLogger;

import java.util.Formatter;
import java.util.Locale;

import to.jp.df.download.StringDecoder;

public class DurationFormatter {
   public static String formatDuration(long duration) {
      try {
         // Only durations above zero and under one day are formatted; e.g. 3,725,000 ms gives
         // totalSeconds 3725, seconds 5, minutes 2, hours 1.
         if (duration > 0L && duration < 86400000L) {
            long totalSeconds = duration / 1000L;
            long seconds = totalSeconds % 60L;
            long minutes = totalSeconds / 60L % 60L;
            long hours = totalSeconds / 3600L;
            StringBuilder builder = new StringBuilder();
            Formatter formatter = new Formatter(builder, Locale.getDefault());
            if (hours > 0L) {
               String format = StringDecoder.decode("");
               Object[] args = new Object[]{hours, minutes, seconds};
               return formatter.format(format, args).toString();
            } else {
               return formatter.format(StringDecoder.decode(""), new Object[]{minutes, seconds}).toString();
            }
         } else {
            return StringDecoder.decode("");
         }
      } catch (Exception exception) {
         AdLogger.logException(exception);
         return "";
      }
   }
}
