// Stand-in for the Sigmob ad SDK's ModelBuilderCreator (not in the first commit): called members only.
package com.sigmob.sdk.common.models;

public class ModelBuilderCreator {
    public ModelBuilderCreator() {
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.AdSlot.Builder createAdSlot() {
        return null;
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.App.Builder createApp() {
        return null;
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.BidRequest.Builder createBidRequest() {
        return null;
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.Device.Builder createDevice() {
        return null;
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.DeviceId.Builder createDeviceId() {
        return null;
    }
    public static com.sigmob.sdk.common.models.sigdsp.pb.Network.Builder createNetwork() {
        return null;
    }
    public static com.sigmob.sdk.common.models.ssp.pb.SdkConfigRequest.Builder createSdkConfigRequest() {
        return null;
    }
}
