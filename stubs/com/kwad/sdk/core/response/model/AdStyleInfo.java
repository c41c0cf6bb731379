// Stand-in for the Kuaishou ad SDK's AdStyleInfo (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class AdStyleInfo {
    public com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo playDetailInfo;
    public com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo playEndInfo;
    public AdStyleInfo() {
    }

    public static class PlayDetailInfo {
        public com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo;
        public PlayDetailInfo() {
        }

        public static class DetailWebCardInfo {
            public String cardUrl;
            public DetailWebCardInfo() {
            }
        }
    }

    public static class PlayEndInfo {
        public com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo;
        public int showLandingPage;
        public PlayEndInfo() {
        }

        public static class AdWebCardInfo {
            public String cardUrl;
            public AdWebCardInfo() {
            }
        }
    }
}
