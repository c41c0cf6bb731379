/*
 * Tracks ads waiting for an app install and reacts when an install finishes. Live native ads are
 * held as weak references in adRefs, so collected ads drop out, and cached ads sit in pendingAds,
 * a set keyed by placement id through CachedAd equality. enqueue and loadAd hand work to the
 * shared executor, while handleInstallResult runs on the caller's thread. It notifies matching
 * native ads' listeners, reports the result for the first matching pending ad and removes those
 * entries.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.daltedex.ads.naga.AppNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import to.jp.df.download.StringDecoder;

public class AdRegistry {
    public static final AdRegistry INSTANCE = new AdRegistry();

    /**
     * Because CachedAd equality uses only placementId, a second ad with a placement id already
     * present is not added.
     */
    public Set<CachedAd> pendingAds = new ArraySet<>();
    public List<WeakReference<? extends AppNativeAdImpl>> adRefs = new ArrayList<>();

    public void enqueue(@NonNull final CachedAd ad) {
        String message = StringDecoder.decode("") + ad;
        // The ad is passed to an EnqueueTask that runs later on the shared executor, not on the
        // caller's thread.
        ExecutorHolder.executor.execute(new EnqueueTask(this,ad));
    }

    public void handleInstallResult(@NonNull String packageName, @NonNull DownloadRequest
            downloadRequest, Context context) {
        AdTracker.newBuilder(StringDecoder.decode("")).append(downloadRequest.success).toString();
        if (downloadRequest.success) {
            ExecutorHolder.executor.execute(new InstallTask(this,packageName));
        }
        // The index only advances when nothing is removed, because removing shifts the next
        // element into slot i and incrementing would skip it. Cleared references are pruned here,
        // and an ad whose placementId equals the installed package name is notified once and
        // dropped.
        for (int i = 0; i < adRefs.size();) {
            final AppNativeAdImpl ad = adRefs.get(i).get();
            if (ad == null) {
                adRefs.remove(i);
                continue;
            }
            if (downloadRequest.success
                    && packageName.equals(ad.adInfo.placementId)) {
                AppNativeAd.AdListener adListener = ad.adListener;
                if (adListener != null) {
                    adListener.onAppInstalled();
                }
                adRefs.remove(i);
                continue;
            }
            i++;
        }
        // Only the first pending ad matching the package is handled; the break right after its
        // removal stops iteration over the set once it has changed.
        for (final CachedAd pendingAd : pendingAds) {
            if (packageName.equals(pendingAd.placementId)) {
                // Signatures of the installed package are joined with commas for the report.
                String signature = JsonUtils.joinArray(PackageUtils.getSignatures(context, pendingAd.placementId), ',');
                AdUtils.reportInstallResult(downloadRequest.success,
                        ClickTracker.fromValue(pendingAd.trackingInfo.clickType),
                        downloadRequest.fileTarget, signature,
                        PackageUtils.getInstallerPackageName2(context, pendingAd.placementId),
                        pendingAd.trackingInfo,
                        pendingAd.impressionUrls,
                        ClickConfig.DEFAULT,
                        downloadRequest.retry,
                        packageName);
                if (downloadRequest.success) {
                    AdConfig5 params = pendingAd.trackingInfo;
                    String pkg = pendingAd.placementId;
                    String url = StringDecoder.decode("");
                    HashMap<String, String> paramsMap = AdUtils.buildAdInfoParamsWithKey(params.adInfo, url);
                    paramsMap.put(StringDecoder.decode(""), pkg);

                    AdUtils.reportParams(paramsMap);

                    // The app is launched and an event recorded only when the install succeeded
                    // and retryCount is above zero; with zero the success is only reported.
                    if (pendingAd.retryCount > 0) {
                        AdUtils.launchApp(context, pendingAd.placementId);
                        AdUtils.recordAdEvent(pendingAd.trackingInfo, StringDecoder.decode(""), pendingAd.placementId);
                    }
                }
                // The pending ad is dropped whether the install succeeded or failed.
                pendingAds.remove(pendingAd);
                break;
            }
        }
    }

    /**
     * Reports the click URL and package name together with the ad's parameters; no stored state
     * changes.
     */
    public void updateTracking(@NonNull CachedAd ad, @NonNull String clickUrl) {
        AdConfig5 params = ad.trackingInfo;
        String pkg = ad.placementId;
        String url = StringDecoder.decode("");
        HashMap<String, String> paramsMap = AdUtils.buildAdInfoParamsWithKey(params.adInfo, url);
        paramsMap.put(StringDecoder.decode(""), clickUrl);
        paramsMap.put(StringDecoder.decode(""), pkg);

        AdUtils.reportParams(paramsMap);
    }

    /**
     * Prunes cleared references before adding so the list does not accumulate dead entries; adding
     * the same ad twice gives two entries.
     */
    public static void addRef(AdRegistry adRegistry, AppNativeAdImpl ad) {
        for (int i = 0; i < adRegistry.adRefs.size();) {
            if (adRegistry.adRefs.get(i).get() == null) {
                adRegistry.adRefs.remove(i);
                continue;
            }
            i++;
        }
        adRegistry.adRefs.add(new WeakReference<>(ad));
    }

    /**
     * Forwards a cached ad to the listener's onLoaded on whichever thread runs the task; a
     * non-null listener must be a LoadListener for the cast to succeed.
     */
    public static final class NotifyTask implements Runnable {
        public final Listener listener;
        public final CachedAd ad;

        public NotifyTask(Listener listener, CachedAd ad, EnqueueTask enqueueTask) {
            this.listener = listener;
            this.ad = ad;
        }

        @Override
        public void run() {
            if (listener != null)
                ((LoadListener) listener).onLoaded(ad);
        }
    }

    /**
     * Wraps the callback in a LoadListener and runs a ResumeTask on the shared executor, so any
     * result arrives after this call returns.
     */
    public void loadAd(@NonNull Callback2 callback) {
        LoadListener listener = new LoadListener(this,callback);
        ExecutorHolder.executor.execute(new ResumeTask(this,listener));
    }

    public interface Listener {
    }

    public interface Callback2 {
    }
}
