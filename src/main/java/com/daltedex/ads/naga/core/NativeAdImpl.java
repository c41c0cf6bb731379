/*
 * Presents an ad session's creative as a NativeAd, with getters that read the creative's config
 * and size and fall back to empty strings, zero or null when these are missing. Click,
 * creative-click and exposure events all go to one AdViewHelper. getDownloadStatusController works
 * out how the landing URL would be opened. It returns a controller only for the plain download
 * case, backed by the platform download manager's entry for that URL.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltedex.ads.naga.DownloadStatusController;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl extends AdBase implements NativeAd {
    /**
     * Both stay null when the session has no creative, and the getters guard against that.
     */
    public AdData2 adInfo;
    public AdConfig2 item;
    public AdViewHelper clickHandler;
    public NativeAdImpl(AdSession ad){
        super(ad);
        adInfo = ad.creative;
        if (adInfo != null) {
            item = adInfo.config;
        }
        clickHandler = new AdViewHelper();
    }

    @Override
    public Media getMedia() {
        // Only media type 4 with material present yields a NativeMedia; any other case returns
        // null.
        if (item == null || item.mediaType != 4 || item.material == null) {
            return null;
        }
        return new NativeMedia(item, getSession(), clickHandler);
    }

    @Override
    public String getCallToAction(){
        return item==null?"":item.buttonText;
    }

    @Override
    public String getDescription() {
        return item == null ? "" : item.description;
    }

    @Override
    public int getHeight() {
        return adInfo == null ? 0 : adInfo.size.height;
    }

    @Override
    public String getIcon() {
        return item == null ? "" : item.iconUrl;
    }

    @Override
    public String getImage() {
        if (item == null) {
            return "";
        }
        String image = item.imageUrl;
        // An empty image URL falls back to the material's cover URL. With neither present, the
        // empty or null image URL is returned as it is.
        if (TextUtils.isEmpty(image) && item.material != null) {
            image = item.material.coverUrl;
        }
        return image;
    }

    @Override
    public List<String> getImages() {
        // Never returns null: a missing list becomes a new empty list, while an existing list is
        // returned itself rather than a copy.
        List<String> images = item == null ? null : item.images;
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public float getRating() {
        return item==null?0.0f:item.rating;
    }

    @Override
    public String getSource() {
        return item == null ? "" : item.source;
    }

    @Override
    public String getTitle() {
        return item == null ? "" : item.title;
    }

    @Override
    public int getWidth() {
        return adInfo == null ? 0 : adInfo.size.width;
    }

    @Override
    public void onClicked(View adView) {
        clickHandler.trackEvents(adView,getSession(),item);
    }

    @Override
    public void onCreativeClicked(View adView) {
        clickHandler.handleClick(adView,getSession(),adInfo);
    }

    @Override
    public void onExposed(View adView) {
        clickHandler.trackViewImpressions(adView,item);
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Nullable
    @Override
    public DownloadStatusController getDownloadStatusController() {
        if (item == null) {
            return null;
        }
        Context applicationContext = NagaAds.appContext;
        String landingUrl = item.landingUrl;
        DownloadStatusController downloadStatusController = null;
        DownloadState state = getDownloadState(landingUrl);
        // Only the DOWNLOAD state produces a controller. App links, deep links and browser opens
        // return null, as does a URL for which the download manager has no key.
        if (state == DownloadState.DOWNLOAD) {
            // Chooses the platform provider from the session's placement count and casts it to
            // BaseDownloadManager, so any other provider type throws ClassCastException here.
            BaseDownloadManager downloadManager = (BaseDownloadManager) AdUtils.getPlatformProvider(AdUtils.queryCount(getSession().placement), applicationContext);
            String key = downloadManager.findKeyByPackageName(landingUrl);
            if (key == null) return null;
            downloadStatusController = new DownloadStatusImpl(key, downloadManager);
        }
        return downloadStatusController;
    }

    /**
     * Checks open routes in priority order: a config link that resolves to an intent wins, then
     * interaction type 1 means download, then an ad intent buildable for the URL means deep link,
     * and otherwise browser. Example: type 1 with a resolvable link info gives APP_LINK, not
     * DOWNLOAD.
     */
    private DownloadState getDownloadState(String landingUrl) {
        DownloadState state;
        AdSession session = getSession();
        Context context = NagaAds.appContext;
        AdUtils.checkNotNull(context);
        AdData2 creative = session.creative;
        AdLinkInfo linkInfo = creative.config.linkInfo;
        if (linkInfo != null && AdUtils.resolveIntent(linkInfo.deepLink, linkInfo.packageName, context).intent != null) {
            state = DownloadState.APP_LINK;
        } else if (creative.config.interactionType == 1) {
            state = DownloadState.DOWNLOAD;
        } else if (AdUtils.buildAdIntent(landingUrl, session, context) != null) {
            state = DownloadState.DEEP_LINK;
        } else {
            state = DownloadState.BROWSER;
        }
        return state;
    }
}
