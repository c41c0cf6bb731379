/*
 * Scans cached ads from AdStore in query order for the first one still worth offering: its package
 * is not installed and its file still exists. Entries whose package is installed or whose file is
 * missing are deleted in one batch. The chosen ad, or null when none qualifies, is posted to the
 * listener on the main thread. placementId is passed to the install check, and adId is opened as a
 * file path.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class ResumeTask implements Runnable {

    public final AdRegistry.Listener callback;

    public ResumeTask(final AdRegistry registry, AdRegistry.Listener l) {
        callback = l;
    }

    @Override
    public void run() {
        final List<CachedAd> ads = AdStore.INSTANCE.query();
        final Context context = NagaAds.appContext;
        CachedAd targetAd = null;

        final List<String> markDeleteKeys = new ArrayList<>();

        // The loop stops at the first usable ad, so entries after it are neither checked nor
        // deleted.
        for (CachedAd ad : ads) {
            final boolean installed = PackageUtils.isInstalled(ad.placementId, context);
            if (installed) {
                String msg = StringDecoder.decode("") + ad;
                markDeleteKeys.add(ad.placementId);
                continue;
            }
            boolean exists = false;
            try {
                if (ad.adId != null) {
                    // A SecurityException leaves exists false, so the entry is treated as missing
                    // and deleted.
                    exists = new File(ad.adId).exists();
                }
            } catch (SecurityException e) {
                //ignore
            }
            if (exists) {
                targetAd = ad;
                String msg = StringDecoder.decode("") + ad;

                break;
            } else {
                String msg = StringDecoder.decode("") + ad;
                markDeleteKeys.add(ad.placementId);
            }
        }

        AdStore.INSTANCE.deleteByIds(markDeleteKeys);

        String msg = StringDecoder.decode("") + targetAd;

        MainThreadHelper.post(new AdRegistry.NotifyTask(callback, targetAd, null));
    }
}
