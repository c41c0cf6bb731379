/*
 * Builds a protobuf bid request for one ad slot, posts it, decodes the BidResponse and reports the
 * outcome to an AdRequestCallback. getBody first runs prepareBuilders, then combines the app,
 * slot, device and network parts with options taken from the EventInfo extras.
 * parseNetworkResponse decodes the bytes and produces success or a ParseError. deliverResponse
 * turns the first ad into AdData2 or reports the server error code. deliverError maps parse
 * failures and network failures to separate SDK error codes.
 */
package com.sigmob.sdk.base.request;

import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.CreativeType;
import com.sigmob.sdk.base.macro.AdData2;
import com.sigmob.sdk.base.macro.EventInfo;
import com.sigmob.sdk.common.SdkSettings;
import com.sigmob.sdk.common.models.ModelBuilderCreator;
import com.sigmob.sdk.common.models.SigmobError;
import com.sigmob.sdk.common.models.sigdsp.pb.AdCache;
import com.sigmob.sdk.common.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.common.models.sigdsp.pb.App;
import com.sigmob.sdk.common.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.common.models.sigdsp.pb.BidResponse;
import com.sigmob.sdk.common.models.sigdsp.pb.Device;
import com.sigmob.sdk.common.models.sigdsp.pb.DeviceId;
import com.sigmob.sdk.common.models.sigdsp.pb.Network;
import com.sigmob.sdk.common.utils.Preconditions;
import com.sigmob.sdk.splash.ImageType;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.ParseError;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class AdBidRequest extends BaseRequest<BidResponse> {

    static final String bidRequestTag = StringDecoder.decodeWithDFS("");
    private static final String networkTagA = StringDecoder.decodeWithDFS("");

    private static final String networkTagB = StringDecoder.decodeWithDFS("");
    private static final String networkTagC = StringDecoder.decodeWithDFS("");

    private final RequestSender.AdRequestCallback listener;
    private final String adSlotId;
    /**
     * Taken from EventInfo.getPriority(). It chooses which creative and material types the slot
     * advertises in prepareBuilders.
     */
    private final int adType;
    private final EventInfo requestParams;
    private final Map<String, AdCache> adCaches;
    private final Map<String, String> cachedAds;

    private App.Builder appBuilder;
    private Network.Builder networkBuilder;
    private Device.Builder deviceBuilder;
    private AdSlot.Builder adSlotBuilder;


    public AdBidRequest(String baseUrl,
                 Map<String, String> cachedAds,
                 Map<String, AdCache> adCaches,
                 EventInfo params,
                 RequestSender.AdRequestCallback callback) {

        // The error listener is null because deliverError is overridden and always reports through
        // the AdRequestCallback instead.
        super(baseUrl, 1, null);

        Preconditions.NoThrow.checkNotNull(callback);

        this.adSlotId = params.getValue();
        this.listener = callback;
        this.adType = params.getPriority();
        this.adCaches = adCaches;
        this.cachedAds = cachedAds;
        this.requestParams = params;

        // 10 s timeout, 2 retries and a backoff multiplier of 0, so every attempt keeps the same
        // 10 s timeout. The base constructor already sets the same values.
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0.0f));
        setShouldCache(false);
    }

    /**
     * Every builder is recreated on each call, so calling getBody again does not add duplicate
     * entries to the slot's type lists.
     */
    private void prepareBuilders() {
        // Initialize app builder with app_id
        appBuilder = ModelBuilderCreator.createApp();
        try {
            // A failure to read the app id is only logged, and the request is still sent without
            // app_id.
            appBuilder.app_id(SdkSettings.getInstance().getAppId());
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }

        // Initialize device builder with device IDs
        deviceBuilder = ModelBuilderCreator.createDevice();
        DeviceId.Builder did = ModelBuilderCreator.createDeviceId();
        // The user id comes from EventInfo.getType() and is set only when non-empty.
        if (this.requestParams != null && !TextUtils.isEmpty(this.requestParams.getType())) {
            did.user_id(this.requestParams.getType());
        }
        deviceBuilder.did(did.build());

        // Initialize network builder

        networkBuilder = ModelBuilderCreator.createNetwork();

        // Initialize adSlot builder with expected adTypes and ad_caches
        adSlotBuilder = ModelBuilderCreator.createAdSlot();
        // Type 2 advertises JPEG, PNG and GIF materials with image and splash-video creatives.
        // Types 1 and 4 advertise the video creative types plus the ad caches. Any other type
        // sends only adslot_type.
        adSlotBuilder.adslot_type.add(adType);

        if (adType == 2) {
            adSlotBuilder.material_type.add(ImageType.ImageTypeJPEG.getValue());
            adSlotBuilder.material_type.add(ImageType.ImageTypePNG.getValue());
            adSlotBuilder.material_type.add(ImageType.ImageTypeGIF.getValue());
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeImage.getValue());

            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeSplashVideo.getValue());

        } else if (adType == 1 || adType == 4) {
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeVideo_Tar.getValue());
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeVideo_Html_Snippet.getValue());
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeVideo_transparent_html.getValue());
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeVideo_EndCardURL.getValue());
            adSlotBuilder.creative_type.add(CreativeType.CreativeTypeMRAID.getValue());
            adSlotBuilder.ad_caches(this.adCaches);
        }


        adSlotBuilder.sdk_strategy_index(1);


        if (!TextUtils.isEmpty(adSlotId)) {
            adSlotBuilder.adslot_id(adSlotId);
        }


        if (this.cachedAds != null && !this.cachedAds.isEmpty()) {
            adSlotBuilder.sdk_cached_ads(this.cachedAds);
        }

        if (this.requestParams != null && this.requestParams.getExtras() != null) {
            // Both extras values are cast to String. A value of another type throws here, and
            // since prepareBuilders runs outside getBody's try block, the exception leaves
            // getBody.
            String latest_crid = (String) this.requestParams.getExtras().get(StringDecoder.decodeWithDFS(""));
            String latest_camp_id = (String) this.requestParams.getExtras().get(StringDecoder.decodeWithDFS(""));

            if (!TextUtils.isEmpty(latest_crid)) {
                adSlotBuilder.latest_crid(latest_crid);
            }

            if (!TextUtils.isEmpty(latest_camp_id)) {
                adSlotBuilder.latest_camp_id(latest_camp_id);
            }
        }
    }

    @Override
    public Response<BidResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            SigmobLog.d(StringDecoder.decodeWithDFS("") + System.currentTimeMillis());
            // A null decode result becomes a ParseError, which deliverError reports as
            // ERROR_SIGMOB_INFORMATION_LOSE.
            BidResponse adStoreModel = BidResponse.ADAPTER.decode(response.data);
            if (adStoreModel != null) {
                return Response.success(adStoreModel, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.error(new ParseError(response));
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BidResponse fill) {
        if (fill != null) {
            SigmobLog.d(StringDecoder.decodeWithDFS("") + System.currentTimeMillis() + StringDecoder.decodeWithDFS("")
                    + fill + StringDecoder.decodeWithDFS(""));
            // Only the first ad is used. If AdData2.create or onSuccess throws, the exception is
            // swallowed and control falls through to the information-lose error below.
            if (fill.ads.size() > 0) {
                try {
                    AdData2 adData = AdData2.create(fill.ads.get(0), fill.request_id, requestParams.getName());
                    listener.onSuccess(adData, requestParams);
                    return;
                } catch (Throwable e) {
                }
            } else {
                // An empty ads list passes on the server's error_code and request_id.
                this.listener.onError(fill.error_code, null, fill.request_id, requestParams);
                return;
            }
        }
        // Reached for a null response or a failed conversion of the first ad.
        this.listener.onError(SigmobError.ERROR_SIGMOB_INFORMATION_LOSE.getErrorCode(), StringDecoder.decodeWithDFS(""), null, requestParams);
    }

    @Override
    public void deliverError(VolleyError error) {
        // A ParseError is reported as lost information. Every other failure, such as a timeout or
        // no connection, is reported as a network error.
        if (error instanceof ParseError) {
            listener.onError(SigmobError.ERROR_SIGMOB_INFORMATION_LOSE.getErrorCode(), error.getMessage(), null, requestParams);
        } else {
            SigmobLog.e(adSlotId + StringDecoder.decodeWithDFS("") + error.getMessage());
            listener.onError(SigmobError.ERROR_SIGMOB_NETWORK.getErrorCode(), error.getMessage(), null, requestParams);

        }
    }

    public RequestSender.AdRequestCallback getListener() {
        return listener;
    }

    @Override
    public String getBodyContentType() {
        return StringDecoder.decodeWithDFS("");
    }

    @Override
    public byte[] getBody() {
        // Initialize Configure Builders
        prepareBuilders();

        BidRequest bidRequest = null;
        try {
            // Build the bid request from the prepared builders
            BidRequest.Builder bidRequestBuilder = ModelBuilderCreator.createBidRequest();
            bidRequestBuilder.app(appBuilder.build());
            bidRequestBuilder.slots.add(adSlotBuilder.build());
            bidRequestBuilder.device(deviceBuilder.build());
            bidRequestBuilder.network(networkBuilder.build());

            // Each non-null extras value is added as text, e.g. Integer 3 becomes "3". Null values
            // are left out.
            if (requestParams != null && requestParams.getExtras() != null) {
                Map<String, String> options = new HashMap<>();
                for (String key : requestParams.getExtras().keySet()) {
                    if (requestParams.getExtras().get(key) != null) {
                        options.put(key, requestParams.getExtras().get(key).toString());
                    }
                }
                bidRequestBuilder.options(options);

                // The casts expect Integer and Boolean. Any other type throws, is caught below,
                // and leaves bidRequest null, so no body is sent.
                Integer req_scene_type = (Integer) requestParams.getExtras().get(StringDecoder.decodeWithDFS(""));
                Boolean is_expired = (Boolean) requestParams.getExtras().get(StringDecoder.decodeWithDFS(""));
                bidRequestBuilder.ad_is_expired = is_expired;
                bidRequestBuilder.request_scene_type = req_scene_type;

            }
            bidRequest = bidRequestBuilder.build();
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }

        if (bidRequest == null) {
            SigmobLog.e(StringDecoder.decodeWithDFS(""));
            return null;
        }
        SigmobLog.d(n() + StringDecoder.decodeWithDFS("") + bidRequest.toString());

        return bidRequest.encode();
    }

}
