/*
 * Fetches ad strategies for one ad slot. The static request() checks that the config queue exists
 * and the URL host is reachable, and only then enqueues a new StrategyRequest. When the request is
 * sent, getBody fills fresh model builders from the slot type, slot id and user id and encodes
 * them as a BidRequest. The reply is decoded as a StrategyResponse and its uid is stored in
 * SdkSettings. deliverResponse then turns each Strategy into an ADStrategy and builds a
 * StrategyConfig for the callback. No queue, an unreachable host, network errors and empty
 * strategy lists are all reported through callback.onErrorResponse with a numeric code.
 */
package com.sigmob.sdk.common.network;

import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.SdkSettings;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.sdk.common.models.ModelBuilderCreator;
import com.sigmob.sdk.common.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.common.models.sigdsp.pb.App;
import com.sigmob.sdk.common.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.common.models.sigdsp.pb.Device;
import com.sigmob.sdk.common.models.sigdsp.pb.DeviceId;
import com.sigmob.sdk.common.models.sigdsp.pb.Geo;
import com.sigmob.sdk.common.models.sigdsp.pb.Network;
import com.sigmob.sdk.common.models.ssp.pb.Strategy;
import com.sigmob.sdk.common.models.ssp.pb.StrategyResponse;
import com.sigmob.sdk.common.util.ListUtils;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Response;
import com.sigmob.volley.VolleyError;
import com.sigmob.volley.DefaultRetryPolicy;
import com.sigmob.volley.ParseError;
import com.sigmob.volley.toolbox.HttpHeaderParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class StrategyRequest extends BaseSigmobRequest<StrategyResponse> {
    static final String SHARED_VALUE = StringDecoder.decode("");
    private final static String RESERVED_VALUE = StringDecoder.decode("");
    private final static String SPARE_VALUE = StringDecoder.decode("");
    private static final String EXTRA_VALUE = StringDecoder.decode("");
    private final int adSlotType;
    private final String adSlotId;
    private final String userId;
    private final StrategyCallback callback;
    /**
     * These builders hold no state between sends, because initBuilders replaces all of them at the
     * start of every getBody call.
     */
    private Network.Builder networkBuilder;
    private Device.Builder deviceBuilder;
    private App.Builder appBuilder;
    private Geo.Builder geoBuilder;
    private AdSlot.Builder adSlotBuilder;

    public StrategyRequest(String url, int adSlotType, String adSlotId, String userId, StrategyCallback callback) {
        // No error listener is passed up here; network errors reach the callback through the
        // deliverError override instead.
        super(url, 1, null);

        // deliverResponse and deliverError call the callback without null checks, so it must be
        // set from construction on.
        ListUtils.Checks.checkNotNull(callback);
        this.adSlotId = adSlotId;
        this.callback = callback;
        this.adSlotType = adSlotType;
        this.userId = userId;

        // The policy uses a 3000 ms timeout with no retries and no backoff, so a slow strategy
        // server fails fast.
        a(new DefaultRetryPolicy(
                3000,
                0,
                0));
        a(false);
    }

    public static void request(String url, int adSlotType, String adSlotId, String userId, StrategyCallback callback) {

        // Without a config queue the request cannot be sent, so the caller gets 600100 before any
        // URL parsing or network work.
        if (RequestManager2.getConfigQueue() == null) {
            if (callback != null)
                callback.onErrorResponse(adSlotId, adSlotType, 600100, StringDecoder.decode(""));

            return;
        }

        try {
            // A malformed URL throws here and is reported with 600100 and the exception message by
            // the catch below.
            URL u = new URL(url);
            boolean ret = UrlUtils.isHostReachable(u.getHost());
            // An unreachable host is reported with 600100 without ever creating or enqueueing a
            // request.
            if (!ret) {
                if (callback != null)
                    callback.onErrorResponse(adSlotId, adSlotType, 600100, StringDecoder.decode(""));
                return;
            }
            StrategyRequest request = new StrategyRequest(url, adSlotType, adSlotId, userId, callback);
            RequestManager2.getConfigQueue().a(request);
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            if (callback != null)
                callback.onErrorResponse(adSlotId, adSlotType, 600100, e.getMessage());
        }
    }

    private void initBuilders() {

        appBuilder = ModelBuilderCreator.createApp();
        deviceBuilder = ModelBuilderCreator.createDevice();
        DeviceId.Builder did = ModelBuilderCreator.createDeviceId();

        // The user id and slot id are set only when non-empty, but the slot type is always added
        // to the adslot_type list.
        if (!TextUtils.isEmpty(this.userId)) {
            did.user_id(this.userId);
        }
        deviceBuilder.did(did.build());

        networkBuilder = ModelBuilderCreator.createNetwork();
        adSlotBuilder = ModelBuilderCreator.createAdSlot();
        adSlotBuilder.adslot_type.add(this.adSlotType);

        if (!TextUtils.isEmpty(adSlotId)) {
            adSlotBuilder.adslot_id(adSlotId);
        }

    }

    @Override
    public Response<StrategyResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // A decode failure of any kind becomes a ParseError instead of escaping the network
            // thread.
            StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(response.data);
            // The uid is stored as soon as decoding succeeds, even when the reply later turns out
            // to carry no strategies.
            SdkSettings.getInstance().setUid(strategyResponse.uid);
            return Response.success(strategyResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(StrategyResponse response) {

        SigmobLog.d(StringDecoder.decode("") + response);

        try {
            if (null != response.strategy && response.strategy.size() > 0) {
                int count = response.strategy.size();
                StrategyConfig config = new StrategyConfig();
                List<ADStrategy> strategies = new ArrayList<ADStrategy>(response.strategy.size());

                for (int i = 0; i < count; i++) {
                    Strategy strategy = response.strategy.get(i);

                    // Each strategy gets its own mutable copy of its options, so an ADStrategy
                    // never shares a map with the decoded message.
                    Map<String, Object> options = new HashMap<String, Object>();

                    if (strategy.options.size() > 0) {
                        options.putAll(strategy.options);
                    }

                    // The app id and placement id default to an empty string when their option key
                    // is absent. A non-String value under one of these keys throws a
                    // ClassCastException, which the outer catch turns into 600103.
                    String appId = "";

                    if (options.get(StringDecoder.decode("")) != null) {
                        appId = (String) options.get(StringDecoder.decode(""));
                    }
                    String channelId = "";
                    if (!TextUtils.isEmpty(strategy.channel_id)) {
                        channelId = strategy.channel_id;
                    }

                    String placementId = "";
                    if (options.get(StringDecoder.decode("")) != null) {
                        placementId = (String) options.get(StringDecoder.decode(""));
                    }

                    // The slot id falls back to the requested one unless the options override it.
                    // Both the resolved id and the original adSlotId are handed to ADStrategy.
                    String adSoltId = adSlotId;
                    if (options.get(StringDecoder.decode("")) != null) {
                        adSoltId = (String) options.get(StringDecoder.decode(""));
                    }

                    ADStrategy adStrategy = new ADStrategy(strategy.adapter, strategy.name, options, channelId, appId, placementId, adSlotType, adSoltId, adSlotId);
                    strategies.add(adStrategy);
                }

                // Concurrency and per-channel timeout come from the response as a whole, not from
                // any single strategy.
                config.maxConcurrentOperationCount = response.max_concurrent_operation_count;
                config.singleChannelTimeout = response.single_channel_timeout;
                callback.onSuccess(strategies, config, adSlotId);
            } else {

                // An empty list with code 0 means the server sent no data and no error, which is
                // mapped to 600103. A nonzero code, for example 5, is forwarded as is with the
                // server's message.
                if (response.code == 0) {
                    // error with no data
                    callback.onErrorResponse(adSlotId, adSlotType, 600103, StringDecoder.decode(""));
                } else {
                    // error with flag
                    callback.onErrorResponse(adSlotId, adSlotType, response.code, response.error_message);
                    SigmobLog.e(adSlotId + StringDecoder.decode("") + response.code);
                }
            }

        } catch (Throwable e) {
            // onSuccess runs inside this try, so an exception thrown by the callback itself also
            // produces a 600103 error callback after the success call.
            SigmobLog.e(StringDecoder.decode(""), e);
            callback.onErrorResponse(adSlotId, adSlotType, 600103, e.getMessage());
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Transport failures and parse errors both arrive here and are reported with the fixed
        // code 600100.
        callback.onErrorResponse(adSlotId, adSlotType, 600100, error.getMessage());
    }

    @Override
    public String getBodyContentType() {
        return StringDecoder.decode("");
    }

    @Override
    public byte[] getBody() {

        // Rebuilding the builders on each call means every send encodes the current user id, slot,
        // device and network values.
        initBuilders();
        BidRequest model = null;
        try {
            BidRequest.Builder bidRequestbuilder = ModelBuilderCreator.createBidRequest();
            bidRequestbuilder.app(appBuilder.build());
            bidRequestbuilder.slots.add(adSlotBuilder.build());
            bidRequestbuilder.device(deviceBuilder.build());
            bidRequestbuilder.network(networkBuilder.build());
            // A fresh builder may have no options map, so one is created before the bid option
            // value is added.
            if (bidRequestbuilder.options == null)
                bidRequestbuilder.options = new HashMap<String, Object>();
            bidRequestbuilder.options.put(StringDecoder.decode(""), SdkSettings.getInstance().getBidOptionValue());


            model = bidRequestbuilder.build();

        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }

        // If building fails, the error is logged and a null body is returned.
        if (model == null) {
            SigmobLog.e(StringDecoder.decode(""));
            return null;
        }

        SigmobLog.d(n() + StringDecoder.decode("") + model.toString());

        return model.encode();
    }

    public StrategyCallback getListener() {
        return callback;
    }

    public interface StrategyCallback {
        void onSuccess(List<ADStrategy> adStrategies, StrategyConfig config, String adSlotId);

        void onErrorResponse(String adSlotId, int adSlotType, int errorCode, String message);
    }
}
