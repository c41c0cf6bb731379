/*
 * Builds the network request that carries a batch of video report items. The constructor stores
 * the list under a single key. addCommonParams adds fixed SDK identifiers, API version data, the
 * SDK type and app, device, screen and location info. getBaseUrl sends the request to the SDK's
 * configured base address, and onBeforeSend adds nothing.
 */
package com.kwad.sdk.core.video.report;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.info.AppInfo;
import com.kwad.sdk.core.info.DeviceInfo;
import com.kwad.sdk.core.info.LocationInfo;
import com.kwad.sdk.core.info.ScreenInfo;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class ReportRequest extends BaseRequest {
    public ReportRequest(List<VideoReportItem> list) {
        put(StringDecoder.decode(""), list);
    }


    @Override
    public void onBeforeSend() {

    }

    @Override
    public void addCommonParams() {
        putString(StringDecoder.decode(""), StringDecoder.decode(""));
        putString(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), 320);
        putString(StringDecoder.decode(""), KsAdSDKImpl.get().getApiVersion());
        put(StringDecoder.decode(""), KsAdSDKImpl.get().getApiVersionCode());
        put(StringDecoder.decode(""), SdkConfig.SDK_TYPE);
        // Each info object is collected when this method runs, so the values describe the device
        // at the moment the request is built.
        put(StringDecoder.decode(""), AppInfo.collect());
        put(StringDecoder.decode(""), DeviceInfo.collect(false));
        put(StringDecoder.decode(""), ScreenInfo.collect());
        put(StringDecoder.decode(""), LocationInfo.collect());
    }

    @Override
    public String getBaseUrl() {
        return SdkConfig.getBaseUrl();
    }
}
