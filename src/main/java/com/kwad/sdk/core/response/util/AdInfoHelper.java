/*
 * Reads typed values out of an AdInfo for the rest of the SDK: material type and features, base
 * info such as app name, score and operation type, A/B parameters and conversion URLs. Most
 * getters read one field. The rest normalise codes to known values, parse delimited strings with
 * defaults of 3, or pick a fallback when data is missing. Material getters all go through
 * getMaterialFeature, which rescans the feature list on each call and never returns null.
 */
package com.kwad.sdk.core.response.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.VideoPlayConfig;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * AdInfo 数据操作辅助类
 */
public class AdInfoHelper {


    public static boolean isVideoMaterial(@NonNull AdInfo adInfo) {
        return getMaterialType(adInfo) == 1;
    }

    public static int getMaterialType(AdInfo adInfo) {
        // Codes 1 to 3 pass through and anything else becomes 0, so callers only see values 0 to
        // 3.
        switch (adInfo.adMaterialInfo.materialType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 广告的上报节点
     */
    @Nullable
    public static List<Integer> getVideoPlayedNodes(@NonNull AdInfo adInfo) {
        String videoPlayedNS = adInfo.adBaseInfo.videoPlayedNS;
        List<Integer> videoPlayedNodes = new ArrayList<>();
        if (!TextUtils.isEmpty(videoPlayedNS)) {
            // Splits the string and keeps each piece that parses to a positive number; zeros and
            // negatives are dropped.
            try {
                final String[] split = videoPlayedNS.split(StringDecoder.decode(""));
                int playedNode;
                for (String str : split) {
                    playedNode = Integer.parseInt(str);
                    if (playedNode > 0) {
                        videoPlayedNodes.add(playedNode);
                    }
                }
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            }
        }
        // Empty, all non-positive or wholly unparseable input ends here and yields [3].
        if (videoPlayedNodes.isEmpty()) {
            // 防止用户传入的格式是错乱的，先假定一个默认值
            videoPlayedNodes.add(3);
        }
        return videoPlayedNodes;
    }

    // The action bar follows the video's shape only for video ads
    public static boolean isAdaptiveActionBar(@NonNull AdInfo adInfo) {
        return isVideoMaterial(adInfo);
    }

    public static boolean isVideoBlackAreaClickable(@NonNull AdInfo adInfo) {
        // Any non-zero A/B value counts as enabled, here and in the two checks below.
        return adInfo.adBaseInfo.mABParams.videoBlackAreaClick != 0;
    }

    public static boolean isVideoBlackAreaNewStyle(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.videoBlackAreaNewStyle != 0;
    }

    public static boolean isShowVideoAtH5(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0;
    }


    @NonNull
    public static int[] getDrawActionBarTimes(@NonNull AdInfo adInfo) {
        final int defaultTime = 3;
        final int arrSize = 3;
        // Always returns three entries, which stay 3 unless the parameter splits into at least
        // three pieces.
        int[] values = new int[]{defaultTime, defaultTime, defaultTime};

        String param = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
        if (TextUtils.isEmpty(param)) {
            return values;
        }
        try {
            final String[] split = param.split(StringDecoder.decode(""));
            if (split.length < arrSize) {
                return values;
            }
            // Pieces are parsed in order, so a failure on the second piece keeps the parsed first
            // value and leaves the rest at 3. Parsed zeros or negatives are returned as they are
            // and handled by the getters below.
            values[0] = Integer.parseInt(split[0]);
            values[1] = Integer.parseInt(split[1]);
            values[2] = Integer.parseInt(split[2]);
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
        }
        return values;

    }

    public static int getDrawActionBarFirstTime(@NonNull AdInfo adInfo) {
        final int arrSize = 3;
        int defaultTime = 3;
        final int[] times = getDrawActionBarTimes(adInfo);
        if (times.length < arrSize) {
            return defaultTime;
        }
        // A non-positive entry falls back to 3.
        if (times[0] > 0) {
            defaultTime = times[0];
        }
        return defaultTime;
    }

    /**
     * The times are cumulative. With parsed values {2, 0, 5}, the first time is 2, the second is 2
     * + 3 = 5 (the zero is replaced by 3), and the third is 5 + 5 = 10.
     */
    public static int getDrawActionBarSecondTime(@NonNull AdInfo adInfo) {
        final int arrSize = 3;
        int defaultTime = 3;
        final int firstTime = getDrawActionBarFirstTime(adInfo);
        final int[] times = getDrawActionBarTimes(adInfo);
        if (times.length < arrSize) {
            return firstTime + defaultTime;
        }
        if (times[1] > 0) {
            defaultTime = times[1];
        }
        return firstTime + defaultTime;
    }

    public static int getDrawActionBarThirdTime(@NonNull AdInfo adInfo) {
        final int arrSize = 3;
        int defaultTime = 3;
        // Each level of the chain parses the parameter again, so the third time parses it three
        // times.
        final int secondTime = getDrawActionBarSecondTime(adInfo);
        final int[] times = getDrawActionBarTimes(adInfo);
        if (times.length < arrSize) {
            return secondTime + defaultTime;
        }
        if (times[2] > 0) {
            defaultTime = times[2];
        }
        return secondTime + defaultTime;
    }

    // ******************************  AdMaterialInfo 素材相关信息  ******************************

    public static VideoPlayConfig getPlayableVideoInfo(@NonNull AdInfo adInfo) {
        boolean isFirstFrameShow = false;
        String videoUrl = getFirstFrame(adInfo);
        int videoWidth = getVideoWidth(adInfo);
        int videoHeight = getVideoHeight(adInfo);
        // The first frame and video size are used unless the first frame is empty or matches
        // TextHelper.matchesRegex, or either video dimension is 0. In that case the cover image
        // and its size are used and isFirstFrameShow becomes true.
        if (TextHelper.isEmpty(videoUrl) || TextHelper.matchesRegex(videoUrl)
                || videoWidth == 0 || videoHeight == 0) {
            isFirstFrameShow = true;
            videoUrl = getCoverUrl(adInfo);
            videoWidth = getWidth(adInfo);
            videoHeight = getHeight(adInfo);
        }
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + videoUrl + StringDecoder.decode("") + isFirstFrameShow + StringDecoder.decode("") + "true");
        // The fourth constructor argument is always true.
        return new VideoPlayConfig(videoUrl, videoWidth, videoHeight, true, isFirstFrameShow);
    }


    public static String getDefaultText() {
        return StringDecoder.decode("");
    }

    public static String getIndexText(int index) {
        return StringDecoder.decode("") + index + StringDecoder.decode("");
    }


    public static String getMaterialUrl(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).materialUrl;
    }

    public static String getTemplateLabel(AdTemplate adTemplate) {
        // Picks the first of two labels only when the template has a scene whose ad style is 2; a
        // null template or scene gets the second.
        return StringDecoder.decode(adTemplate != null && (adTemplate.mAdScene != null) && adTemplate.mAdScene.getAdStyle() == 2 ? "" : "");
    }

    public static int getVideoDuration(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).videoDuration;
    }

    public static String getFirstFrame(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).firstFrame;
    }


    public static int getVideoWidth(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).videoWidth;
    }

    public static int getVideoHeight(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).videoHeight;
    }

    public static String getCoverUrl(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).coverUrl;
    }

    public static int getWidth(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).width;
    }

    public static int getHeight(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).height;
    }

    public static long getPhotoId(@NonNull AdInfo adInfo) {
        return getMaterialFeature(adInfo).photoId;
    }

    // =====================================  adBaseInfo 基础相关信息   ================================

    public static boolean isSkipAdEnabled(@NonNull AdInfo adInfo) {
        // A value set through the developer plugin overrides the ad's own flag.
        final DevelopMangerPlugin plugin = PluginManager.getPlugin(DevelopMangerPlugin.class);
        DevelopMangerPlugin.DevelopValue value =
                plugin.getDevelopValue(StringDecoder.decode(""));
        if (value != null) {
            return (boolean) value.getValue();
        }
        // Skipping is enabled only when enableSkipAd equals 1.
        return adInfo.adBaseInfo.enableSkipAd == 1;
    }


    public static String getAdDescription(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.adDescription;
    }

    public static String getAppIconUrl(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appIconUrl;
    }

    public static String getAppName(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appName;
    }

    public static String getAppPackageName(AdInfo adInfo) {
        return adInfo.adBaseInfo.appPackageName;
    }

    public static String getAppDownloadCountDesc(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appDownloadCountDesc;
    }

    public static float getAppScore(@NonNull AdInfo adInfo) {
        // The raw score is divided by 10, so 45 gives 4.5; zero or negative gives 0.
        if (adInfo.adBaseInfo.appScore <= 0) {
            return 0;
        }
        return ((float) adInfo.adBaseInfo.appScore) / 10;
    }


    public static String getAdSourceDescription(AdInfo adInfo) {
        return adInfo.adBaseInfo.adSourceDescription;
    }

    public static String getAdActionDescription(@NonNull AdInfo adInfo) {
        String actionDescription = adInfo.adBaseInfo.adActionDescription;
        // Uses the ad's own text when present, otherwise one of two fixed texts chosen by
        // isDownloadOperation.
        if (!TextUtils.isEmpty(actionDescription)) {
            return actionDescription;
        }
        return StringDecoder.decode(isDownloadOperation(adInfo) ? "" : "");
    }

    public static boolean isDownloadOperation(@NonNull AdInfo adInfo) {
        return getAdOperationType(adInfo) == 1;
    }

    public static int getAdOperationType(@NonNull AdInfo adInfo) {
        // Only codes 1 and 2 pass through and every other code becomes 0; isDownloadOperation
        // treats 1 as a download.
        switch (adInfo.adBaseInfo.adOperationType) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public static int getEcpm(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.ecpm;
    }


    // ====================================== adConversionInfo 转化相关信息 ============================

    public static String getH5Url(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Url;
    }

    public static String getDeeplinkUrl(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.deeplinkUrl;
    }


    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getMaterialFeature(@NonNull AdInfo adInfo) {
        // Returns the first non-null entry, in list order, with featureType 1 and a non-empty URL.
        for (AdInfo.AdMaterialInfo.MaterialFeature mf : adInfo.adMaterialInfo.materialFeatureList) {
            if (mf != null && mf.featureType == 1 && !TextUtils.isEmpty(mf.materialUrl)) {
                return mf;
            }
        }
        AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        // When nothing matches, a warning is logged and a new MaterialFeature is returned. Callers
        // such as getVideoWidth then read its unset fields instead of checking for null.
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    public static String getPreloadId(AdInfo adInfo) {
        return adInfo.adPreloadInfo.preloadId;
    }

    @NonNull
    public static List<String> getImageUrls(@NonNull AdInfo adInfo) {
        List<String> imageUrls = new ArrayList<>();
        // Only material types 2 and 3 collect images; types 0 and 1 return an empty list.
        switch (getMaterialType(adInfo)) {
            case 2:
            case 3: {
                for (AdInfo.AdMaterialInfo.MaterialFeature mf : adInfo.adMaterialInfo.materialFeatureList) {
                    // Keeps every featureType 2 entry that has a URL, in list order, duplicates
                    // included.
                    if (mf.featureType == 2 && !TextUtils.isEmpty(mf.materialUrl)) {
                        imageUrls.add(mf.materialUrl);
                    }
                }
            }
        }
        return imageUrls;
    }
}
