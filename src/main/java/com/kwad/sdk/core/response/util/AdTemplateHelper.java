/*
 * Reads fields from an AdTemplate and its first AdInfo. getAdInfo treats the first ad info as the
 * template's ad and substitutes an empty AdInfo when there is none. Because of that, callers such
 * as shouldShowLandingPage can chain into AdInfoHelper without null checks.
 */
package com.kwad.sdk.core.response.util;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.util.TextHelper;

import to.jp.df.download.StringDecoder;

public class AdTemplateHelper {


    public static boolean isAdTemplateValid(@NonNull AdTemplate adTemplate) {
        // A template is valid when realShowType is 2 and the first ad info is non-null; later
        // entries are not checked.
        return adTemplate.realShowType == 2 && !adTemplate.adInfoList.isEmpty()
                && adTemplate.adInfoList.get(0) != null;
    }

    public static long getPosId(@NonNull AdTemplate adTemplate) {
        return adTemplate.posId;
    }


    public static int getContentType(@NonNull AdTemplate adTemplate) {
        return adTemplate.contentType;
    }


    public static long getLlsid(@NonNull AdTemplate adTemplate) {
        return adTemplate.llsid;
    }


    @NonNull
    public static AdInfo getAdInfo(@NonNull AdTemplate adTemplate) {
        // An empty list or a null first entry both produce a new AdInfo, after a warning is
        // logged.
        AdInfo adInfo = adTemplate.adInfoList.isEmpty() ? null : adTemplate.adInfoList.get(0);
        if (adInfo == null) {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            adInfo = new AdInfo();
        }
        return adInfo;
    }


    @NonNull
    public static PhotoInfo getPhotoInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.photoInfo;
    }

    @NonNull
    public static LiveInfo getLiveInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.mLiveInfo;
    }

    public static boolean shouldShowLandingPage(AdTemplate adTemplate) {
        AdStyleInfo adStyleInfo = AdTextHelper.getAdStyleInfo(adTemplate);
        AdInfo info = AdTemplateHelper.getAdInfo(adTemplate);
        boolean showLandingPage = adStyleInfo.playEndInfo.showLandingPage == 1;
        boolean isDownloadApp = AdInfoHelper.isDownloadOperation(info);
        boolean isDeeplinkEmpty = TextHelper.isEmpty(AdInfoHelper.getDeeplinkUrl(info));
        boolean isH5Empty = TextHelper.isEmpty(AdInfoHelper.getH5Url(info));
        // True only for a non-download ad whose style sets showLandingPage to 1 and that has no
        // deeplink but does have an H5 URL. For example, an operation type 2 ad with only an H5
        // URL and the flag set returns true.
        if (showLandingPage && !isDownloadApp && isDeeplinkEmpty && !isH5Empty) {
            return true;
        }
        return false;
    }
}
