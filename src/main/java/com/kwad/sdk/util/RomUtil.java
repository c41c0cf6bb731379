/*
 * Identifies the device ROM from system properties and caches the result in static fields. On its
 * first call, romContains tries a series of property names through readProperty and stores a
 * decoded label for the first one that is non-empty. If none is, it tests two more conditions and
 * finally falls back to the uppercased Build.MANUFACTURER. Later calls only check whether the
 * cached text contains the argument. readProperty tries a reflective getter first and, if that
 * gives nothing, runs a command and reads the first line of its output.
 */
package com.kwad.sdk.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import to.jp.df.download.StringDecoder;

public class RomUtil {

  /**
   * Holds the value that was last read during detection: a property value, Build.DISPLAY or a
   * decoded default.
   */
  private static String romProperty;
  /**
   * Stays null until the first romContains call, and after that the cached text never changes.
   */
  private static String cachedRomInfo;

  public static boolean isMainstreamRom() {
    return romContains(StringDecoder.decode(""));
  }

  public static boolean isOtherRom() {
    return romContains(StringDecoder.decode(""));
  }

  public static boolean romContains(String rom) {
    if (cachedRomInfo != null) {
      return cachedRomInfo.contains(rom);
    }
    // The assignment inside the condition stores each value read in romProperty as it is tested.
    // The first non-empty property wins, so the order of these branches sets precedence.
    if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (!TextUtils.isEmpty(romProperty = RomUtil
        .readProperty(StringDecoder.decode("")))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if (java.util.Objects.toString(RomUtil.readProperty(StringDecoder.decode("")), "")
        .toUpperCase().contains(StringDecoder.decode(""))) {
      cachedRomInfo = StringDecoder.decode("");
    } else if ((romProperty
        = android.os.Build.DISPLAY)
        .toUpperCase().contains(StringDecoder.decode(""))) {
      cachedRomInfo = StringDecoder.decode("");
    } else {
      romProperty = StringDecoder.decode("");
      // contains is case-sensitive, so an argument must be uppercase to match this manufacturer
      // fallback.
      cachedRomInfo = android.os.Build.MANUFACTURER.toUpperCase();
    }
    return cachedRomInfo.contains(rom);

  }

  @SuppressLint("PrivateApi")
  public static String readProperty(String propName) {
    String line;
    try {
      // 先通过反射读取
      Class clazz = Class.forName(StringDecoder.decode(""));
      Method getMethod = clazz.getDeclaredMethod(StringDecoder.decode(""), String.class);
      line = (String) getMethod.invoke(clazz, propName);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      line = null;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      line = null;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      line = null;
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      line = null;
    }

    if (TextUtils.isEmpty(line)) {
      // 反射未取到值时，执行命令读取输出的第一行
      BufferedReader input = null;
      try {
        // The property name is appended to a decoded command string, and only the first line of
        // output is read.
        Process p = Runtime.getRuntime().exec(StringDecoder.decode("") + propName);
        input = new BufferedReader(
            new InputStreamReader(p.getInputStream()), 1024);
        // readLine returns null when the command prints nothing, so the caller can receive null as
        // well as an empty string.
        line = input.readLine();
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return line;
  }
}
