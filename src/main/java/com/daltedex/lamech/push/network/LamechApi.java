package com.daltedex.lamech.push.network;

import com.daltedex.lamech.common.model.SimpleResponse;
import com.daltedex.lamech.push.model.BindTokenRequest;
import com.daltedex.lamech.push.model.LamechMessageRequest;
import com.daltedex.lamech.push.model.NoahMessageResponse;
import com.daltedex.lamech.push.model.NotiConfigRequest;
import com.daltedex.lamech.push.upload.PushStatusUsageRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The push server's API (base URL: the region's host, see ApiClientManager). */
public interface LamechApi {
    /** The messages waiting for this device. */
    @POST("lamech/push/pull")
    Call<NoahMessageResponse> pullNoahMessage(@Body LamechMessageRequest request);

    /** Binds a phone maker's push token to the device. */
    @POST("lamech/push/bind_token")
    Call<SimpleResponse> bindToken(@Body BindTokenRequest request);

    /** Whether the user allows notifications. */
    @POST("lamech/push/noti_config")
    Call<SimpleResponse> uploadNotiConfig(@Body NotiConfigRequest request);

    /** A status report on a message. */
    @POST("lamech/push/status")
    Call<Void> uploadPushStatus(@Body PushStatusUsageRequest request);
}
