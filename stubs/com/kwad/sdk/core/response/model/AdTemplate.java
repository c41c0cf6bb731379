// Stand-in for the Kuaishou ad SDK's AdTemplate (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class AdTemplate {
    public java.util.List<com.kwad.sdk.core.response.model.AdInfo> adInfoList;
    public int contentType;
    public String installFrom;
    public long llsid;
    public com.kwad.sdk.api.KsScene mAdScene;
    public com.kwad.sdk.live.mode.LiveInfo mLiveInfo;
    public String mOriginJString;
    public com.kwad.sdk.core.response.model.PhotoInfo photoInfo;
    public long posId;
    public int realShowType;
    public AdTemplate() {
    }
    public long toJson() {
        return 0L;
    }
}
