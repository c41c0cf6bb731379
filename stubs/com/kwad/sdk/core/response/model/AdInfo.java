// Stand-in for the Kuaishou ad SDK's AdInfo (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public com.kwad.sdk.core.response.model.AdInfo.AdBaseInfo adBaseInfo;
    public com.kwad.sdk.core.response.model.AdInfo.AdConversionInfo adConversionInfo;
    public com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo adMaterialInfo;
    public com.kwad.sdk.core.response.model.AdInfo.AdPreloadInfo adPreloadInfo;
    public com.kwad.sdk.core.response.model.AdInfo.AdSplashInfo adSplashInfo;
    public com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo playEndInfo;
    public AdInfo() {
    }

    public static class AdBaseInfo {
        public String adActionBarColor;
        public String adActionDescription;
        public String adDescription;
        public String adMarkIcon;
        public int adOperationType;
        public int adShowDuration;
        public String adSourceDescription;
        public int adSourceType;
        public String appCategory;
        public String appDescription;
        public String appDownloadCountDesc;
        public String appIconUrl;
        public com.kwad.sdk.core.response.model.AdInfo.MaterialSize appImageSize;
        public java.util.ArrayList<Object> appImageUrl;
        public String appName;
        public String appPackageName;
        public int appScore;
        public String clickUrl;
        public String convUrl;
        public long creativeId;
        public int ecpm;
        public int enableSkipAd;
        public com.kwad.sdk.core.response.model.ABParams mABParams;
        public String productName;
        public String showUrl;
        public String videoPlayedNS;
        public AdBaseInfo() {
        }
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String deeplinkUrl;
        public int h5Type;
        public String h5Url;
        public String marketUrl;
        public int retryH5TimeStep;
        public AdConversionInfo() {
        }
    }

    public static class AdMaterialInfo {
        public java.util.List<com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList;
        public int materialType;
        public AdMaterialInfo() {
        }

        public static class MaterialFeature {
            public String coverUrl;
            public int featureType;
            public String firstFrame;
            public int height;
            public String materialUrl;
            public long photoId;
            public int videoDuration;
            public int videoHeight;
            public int videoWidth;
            public int width;
            public MaterialFeature() {
            }
        }
    }

    public static class AdPreloadInfo {
        public String preloadId;
        public String preloadTips;
        public int preloadType;
        public int validityPeriod;
        public AdPreloadInfo() {
        }
    }

    public static class AdSplashInfo {
        public int logoPosition;
        public int mute;
        public int skipSecond;
        public AdSplashInfo() {
        }
    }

    public static class MaterialSize {
        public int height;
        public int width;
        public MaterialSize() {
        }
    }
}
