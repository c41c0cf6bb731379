// Stand-in for the Kuaishou ad SDK's SdkConfigData (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class SdkConfigData {
    public SdkConfigData() {
    }

    public static class AbConfigs {
        public int authorProfileSwitch;
        public int batchReportCacheType;
        public int batchReportCatchLimit;
        public int commentButtonSwitch;
        public int convertEnableStrongPatch;
        public int homePlayCompleteType;
        public float homePlaySpeed;
        public int homePlaySpeedTime;
        public java.util.List<String> hostList;
        public int likeButtonSwitch;
        public int liveSwitch;
        public int mediaPlayerLogReport;
        public int moreButtonSwitch;
        public java.util.List<String> pkgNameList;
        public int playFinishRealTimeReport;
        public String playerConfig;
        public boolean playerEnable;
        public java.util.List<com.kwad.sdk.core.JsonSerializable> posContentConfigList;
        public int preloadSwitch;
        public int replayTubeEpisode;
        public int rewardTopBarNewStyle;
        public int seekBarSwitch;
        public com.kwad.sdk.core.response.model.SdkConfigData.TipConfig tipConfig;
        public int toolbarSwitch;
        public int uiType;
        public int videoCacheSwitch;
        public AbConfigs() {
        }
    }

    public static class TipConfig {
        public TipConfig() {
        }
        public String getTipInfoData() {
            return null;
        }
        public int getTipShowSwitch() {
            return 0;
        }
        public void setTipInfoData(String string) {
        }
        public void setTipShowSwitch(int value) {
        }
    }
}
