/*
 * Holds one process-wide AbConfigs snapshot in a volatile static field and persists it to
 * SharedPreferences. A worker thread fills the snapshot in one of two ways: initConfigs reads
 * stored values through loadConfigs, or updateConfigs takes a caller-supplied AbConfigs.
 * updateConfigs sets the snapshot only if no earlier setConfigsOnce call succeeded, then writes it
 * back with saveConfigs. The getters read the shared snapshot and fall back to fixed defaults
 * while it is null, and several let a DevelopMangerPlugin value override the stored one. The batch
 * report cache type is stored apart from the rest, through an editor whose apply call is routed
 * through SPApplyPointCut's advice via ConfigStore$AjcClosure1.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.daltedex.business.utils.SPApplyPointCut;
import com.kwad.sdk.SdkBuild;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.PosContentConfig;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.util.IoUtils2;
import com.kwad.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class ConfigStore {
  /**
   * Current snapshot, null until an initializer runs. It is volatile so that a value published by
   * the worker-thread initializers is seen by getters on other threads.
   */
  private static volatile SdkConfigData.AbConfigs abConfigs;
  /**
   * Static description of the Editor.apply call site, built once in preClinit.
   * saveBatchReportCacheType passes it to JoinPointFactory.createJoinPoint, so it must be set
   * before that method runs.
   */
  private static JoinPoint.StaticPart applyPoint = null;
  /**
   * Latches after the first successful setConfigsOnce. initConfigs does not touch it, so a
   * snapshot loaded from storage can still be replaced once.
   */
  private static volatile boolean configInitialized;

  static {
    // preClinit runs first, so applyPoint is ready before any static method can be called.
    preClinit();
    configInitialized = false;
  }

  private static void preClinit() {
    JoinPointFactory joinPointFactory = new JoinPointFactory("<Unknown>", ConfigStore.class);
    applyPoint = joinPointFactory.createStaticPart("method-call", joinPointFactory.createMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
  }

  /**
   * Returns the snapshot's list object itself, not a copy; with no snapshot a fresh empty list is
   * returned.
   */
  public static List<String> getPkgNameList() {
    if (abConfigs == null) {
      return new ArrayList();
    }
    return abConfigs.pkgNameList;
  }

  @WorkerThread
  public static void initConfigs(Context context) {
    // Replaces the snapshot unconditionally and ignores configInitialized. When the context or
    // preferences are missing, the new snapshot is a default AbConfigs.
    abConfigs = loadConfigs(context);
  }

  public static void setConfigsOnce(SdkConfigData.AbConfigs loadConfigs) {
    // Only the first non-null argument is taken. For example, a second call after one success
    // leaves abConfigs as it was, and a null argument never sets the latch.
    if (!configInitialized && loadConfigs != null) {
      abConfigs = loadConfigs;
      configInitialized = true;
    }
  }

  /**
   * Writes the cache type on its own editor; a null context or null preferences returns without
   * writing.
   */
  public static void saveBatchReportCacheType(@Nullable Context context, int batchReportCacheType) {
    try {
      if (context == null) {
        return;
      }

      SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
      if (sharedPreferences == null) {
        return;
      }

      SharedPreferences.Editor edit = sharedPreferences.edit();
      edit.putInt(StringDecoder.decode(""), batchReportCacheType);

      // apply() runs through SPApplyPointCut's advice
      JoinPoint joinPoint = JoinPointFactory.createJoinPoint(applyPoint, null, edit);
      // The closure holds the editor and join point; when the advice runs it,
      // ConfigStore$AjcClosure1.run calls applyEditor, which performs editor.apply().
      SPApplyPointCut.aspectOf().noWaitAnr(new ConfigStore$AjcClosure1(new Object[]{edit, joinPoint}).linkClosureAndJoinPoint(16));
    } catch (Throwable undeclared) {
      // Any Throwable from the block, checked ones included, leaves through rethrow unchanged, so
      // this method needs no throws clause.
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns 2 when the context is null, the preferences are missing or nothing has been stored
   * under the key; otherwise returns the value saved by saveBatchReportCacheType.
   */
  public static int getBatchReportCacheType(@Nullable Context context) {
    if (context == null) {
      return 2;
    }

    SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
    if (sharedPreferences == null) {
      return 2;
    }

    return sharedPreferences.getInt(StringDecoder.decode(""), 2);
  }

  /**
   * Null both when there is no snapshot and when the snapshot has no player config, since
   * loadConfigs reads it with a null default.
   */
  public static String getPlayerConfig() {
    if (abConfigs == null) {
      return null;
    }
    return abConfigs.playerConfig;
  }

  @WorkerThread
  public static void updateConfigs(Context context, SdkConfigData.AbConfigs loadConfigs) {
    // A null argument is ignored entirely. Otherwise the snapshot is set only if setConfigsOnce
    // has not already succeeded, yet the argument is still passed to saveConfigs, so storage can
    // hold newer values than memory until the next initConfigs.
    if (loadConfigs != null) {
      setConfigsOnce(loadConfigs);
      saveConfigs(context, loadConfigs);
    }
  }

  /**
   * Target of the closure's run; this is where the advised apply actually happens.
   */
  static final void applyEditor(SharedPreferences.Editor editor, JoinPoint joinPoint) {
    editor.apply();
  }

  @WorkerThread
  private static boolean saveConfigs(Context context, @NonNull SdkConfigData.AbConfigs abConfigs) {
    // A null context returns false without writing. Otherwise the method returns commit()'s
    // result; commit writes synchronously, so this belongs off the main thread.
    if (context == null) {
      return false;
    }
    SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(""), 0).edit();
    edit.putInt(StringDecoder.decode(""), abConfigs.toolbarSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.likeButtonSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.moreButtonSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.commentButtonSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.seekBarSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.videoCacheSwitch);
    // Lists and the player config are written only when non-empty, so an empty value leaves
    // whatever was stored earlier under that key.
    if (IoUtils2.isNotEmpty(abConfigs.pkgNameList)) {
      edit.putString(StringDecoder.decode(""), JsonUtils.toJsonArray(abConfigs.pkgNameList).toString());
    }
    edit.putInt(StringDecoder.decode(""), abConfigs.batchReportCatchLimit);
    // The cache type goes through its own editor and apply path, outside this editor's commit, so
    // the two writes are not one atomic update.
    saveBatchReportCacheType(context, abConfigs.batchReportCacheType);
    if (IoUtils2.isNotEmpty(abConfigs.hostList)) {
      edit.putString(StringDecoder.decode(""), JsonUtils.toJsonArray(abConfigs.hostList).toString());
    }
    if (IoUtils2.isNotEmpty(abConfigs.posContentConfigList)) {
      JSONArray jSONArray = new JSONArray();
      // Each PosContentConfig is stored as its toJson object inside one JSON array string, the
      // form loadConfigs parses back.
      for (JsonSerializable jsonSerializable : abConfigs.posContentConfigList) {
        jSONArray.put(jsonSerializable.toJson());
      }
      edit.putString(StringDecoder.decode(""), jSONArray.toString());
    }
    edit.putInt(StringDecoder.decode(""), abConfigs.uiType);
    edit.putInt(StringDecoder.decode(""), abConfigs.preloadSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.rewardTopBarNewStyle);
    edit.putInt(StringDecoder.decode(""), abConfigs.convertEnableStrongPatch);
    if (!TextUtils.isEmpty(abConfigs.playerConfig)) {
      edit.putString(StringDecoder.decode(""), abConfigs.playerConfig);
    }
    edit.putBoolean(StringDecoder.decode(""), abConfigs.playerEnable);
    edit.putFloat(StringDecoder.decode(""), abConfigs.homePlaySpeed);
    edit.putInt(StringDecoder.decode(""), abConfigs.homePlaySpeedTime);
    edit.putInt(StringDecoder.decode(""), abConfigs.homePlayCompleteType);
    edit.putInt(StringDecoder.decode(""), abConfigs.liveSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.replayTubeEpisode);
    edit.putInt(StringDecoder.decode(""), abConfigs.authorProfileSwitch);
    edit.putInt(StringDecoder.decode(""), abConfigs.mediaPlayerLogReport);
    edit.putInt(StringDecoder.decode(""), abConfigs.playFinishRealTimeReport);
    edit.putInt(StringDecoder.decode(""), abConfigs.tipConfig.getTipShowSwitch());
    // A null tip info string is stored as an empty string.
    edit.putString(StringDecoder.decode(""), abConfigs.tipConfig.getTipInfoData() != null ? abConfigs.tipConfig.getTipInfoData() : "");
    return edit.commit();
  }

  @WorkerThread
  private static SdkConfigData.AbConfigs loadConfigs(Context context) {
    // Fields not read below keep AbConfigs' own defaults, and the whole object keeps them when the
    // context or preferences are null.
    SdkConfigData.AbConfigs abConfigs = new SdkConfigData.AbConfigs();
    if (context == null) {
      return abConfigs;
    }
    SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
    if (sharedPreferences == null) {
      return abConfigs;
    }
    // Defaults apply when a key is absent: the button switches fall back to 1, seekBarSwitch to 59
    // and batchReportCatchLimit to 20, which matches getBatchReportCatchLimit's fallback.
    abConfigs.toolbarSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.likeButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.moreButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.commentButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.seekBarSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 59);
    abConfigs.videoCacheSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.pkgNameList = JsonUtils.toStringList(sharedPreferences.getString(StringDecoder.decode(""), ""));
    abConfigs.batchReportCatchLimit = sharedPreferences.getInt(StringDecoder.decode(""), 20);
    abConfigs.hostList = JsonUtils.toStringList(sharedPreferences.getString(StringDecoder.decode(""), ""));
    abConfigs.uiType = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.preloadSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.rewardTopBarNewStyle = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    abConfigs.playerConfig = sharedPreferences.getString(StringDecoder.decode(""), null);
    abConfigs.playerEnable = sharedPreferences.getBoolean(StringDecoder.decode(""), false);
    abConfigs.homePlaySpeed = sharedPreferences.getFloat(StringDecoder.decode(""), 0.0f);
    abConfigs.homePlaySpeedTime = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.homePlayCompleteType = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.replayTubeEpisode = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.convertEnableStrongPatch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.liveSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.authorProfileSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.mediaPlayerLogReport = sharedPreferences.getInt(StringDecoder.decode(""), 0);
    abConfigs.playFinishRealTimeReport = sharedPreferences.getInt(StringDecoder.decode(""), 1);
    // Parse failures are logged, not thrown. Entries added before the failing one stay in
    // posContentConfigList, so the result can be partial.
    try {
      String string = sharedPreferences.getString(StringDecoder.decode(""), "");
      if (!TextUtils.isEmpty(string)) {
        JSONArray jSONArray = new JSONArray(string);
        if (jSONArray.length() > 0) {
          for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            PosContentConfig posContentConfig = new PosContentConfig();
            posContentConfig.parseJson(optJSONObject);
            abConfigs.posContentConfigList.add(posContentConfig);
          }
        }
      }
    } catch (Exception e) {
      AdLogger.printStackTrace(e);
    }
    // A fresh TipConfig is built here, so saveConfigs can dereference tipConfig on a snapshot that
    // came from this method.
    abConfigs.tipConfig = new SdkConfigData.TipConfig();
    abConfigs.tipConfig.setTipShowSwitch(sharedPreferences.getInt(StringDecoder.decode(""), 0));
    abConfigs.tipConfig.setTipInfoData(sharedPreferences.getString(StringDecoder.decode(""), ""));
    return abConfigs;
  }

  public static boolean isPlayerEnabled() {
    // Checks run in order. A build type of 1 forces false before anything else, then a developer
    // override Boolean wins, then the stored playerEnable; with no snapshot the answer is false.
    if (SdkBuild.type == 1) {
      return false;
    }
    DevelopMangerPlugin.DevelopValue value = PluginManager.get(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
    if (value != null) {
      return ((Boolean) value.getValue()).booleanValue();
    }
    if (abConfigs == null) {
      return false;
    }
    return abConfigs.playerEnable;
  }

  /**
   * Returns 20 when there is no snapshot, the same default loadConfigs uses.
   */
  public static int getBatchReportCatchLimit() {
    if (abConfigs == null) {
      return 20;
    }
    return abConfigs.batchReportCatchLimit;
  }

  @NonNull
  public static List<String> getHostList() {
    if (abConfigs == null) {
      return new ArrayList<>();
    }
    return abConfigs.hostList;
  }

  public static boolean isUiTypeEnabled() {
    boolean z = true;
    // With no snapshot this returns false even if a developer override is set. Otherwise the
    // override is checked first, then the stored uiType, and only 1 or 2 count as enabled; for
    // example, 0 or 3 give false.
    if (abConfigs == null) {
      return false;
    }

    DevelopMangerPlugin.DevelopValue value = PluginManager.get(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
    if (value != null) {
      int intValue = ((Integer) value.getValue()).intValue();
      if (intValue != 2) {
        if (intValue != 1) {
          return false;
        }
      }
      return true;
    }
    if (!(abConfigs.uiType == 2 || abConfigs.uiType == 1)) {
      z = false;
    }
    return z;
  }

  public static int getUiType() {
    if (abConfigs != null) {
      // Unlike isUiTypeEnabled, the override's integer is returned as is, and 0 is returned when
      // there is no snapshot.
      DevelopMangerPlugin.DevelopValue value = PluginManager.get(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
      if (value != null) {
        return ((Integer) value.getValue()).intValue();
      }
      return abConfigs.uiType;
    }
    return 0;
  }

  public static boolean isRewardTopBarNewStyle() {
    // Any non-zero stored value counts as the new style; loadConfigs defaults it to 1.
    if (abConfigs == null || abConfigs.rewardTopBarNewStyle == 0) {
      return false;
    }
    return true;
  }

  public static boolean isMediaPlayerLogReportOff() {
    // True when there is no snapshot or the stored value is 0, which is the loadConfigs default.
    return abConfigs == null || abConfigs.mediaPlayerLogReport == 0;
  }

  // Rethrows any throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
