/*
 * Answers a bridge call with a snapshot of device, app, screen and network values, gathered afresh
 * by DeviceInfo.collect on each call and turned into JSON by its toJson. handle ignores params and
 * replies at once. The handler keeps no state, so destroy has nothing to release.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.deviceid.DeviceIdManager;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.util.JsonUtils;
import com.kwad.sdk.util.NetworkUtil;
import com.kwad.sdk.util.ViewUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class DeviceInfoHandler implements BridgeHandler {

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull final BridgeCallback callback) {
        callback.onSuccess(DeviceInfo.collect());
    }

    @Override
    public void destroy() {

    }

    /**
     * Fields are filled only by collect and written by toJson in one fixed order; the two methods
     * must be kept in step when a field is added.
     */
    public static final class DeviceInfo implements JsonSerializable {

        private String deviceModel;
        private String osVersion;
        private String macAddress;
        private int screenWidth;
        private int screenHeight;
        private String serialNumber;
        private String imei;
        private String androidId;
        private String appName;
        private int statusBarHeight;
        private int navBarHeight;
        private String oaid;
        private String appVersionCode;
        private String networkType;
        private String reserved;
        private String sdkVersion;

        /**
         * Each context-dependent helper gets KsAdSDKImpl.get().getContext(), looked up again for
         * every call.
         */
        public static DeviceInfo collect() {
            final DeviceInfo deviceInfo = new DeviceInfo();
            // appName holds the app version string from the helper.
            deviceInfo.appName = com.kwad.sdk.util.DeviceInfo.getAppVersion(KsAdSDKImpl.get().getContext());
            // reserved is always an empty string here.
            deviceInfo.reserved = "";
            // appVersionCode holds the network type code, turned into a string.
            deviceInfo.appVersionCode = String.valueOf(NetworkUtil.getNetworkTypeCode(KsAdSDKImpl.get().getContext()));
            // deviceModel, osVersion, macAddress and androidId take the manufacturer, model, OS
            // version and locale in that order; serialNumber takes the device id.
            deviceInfo.deviceModel = com.kwad.sdk.util.DeviceInfo.getManufacturer();
            deviceInfo.osVersion = com.kwad.sdk.util.DeviceInfo.getModel();
            deviceInfo.macAddress = com.kwad.sdk.util.DeviceInfo.getOsVersion();
            deviceInfo.androidId = com.kwad.sdk.util.DeviceInfo.getLocale();
            deviceInfo.serialNumber = com.kwad.sdk.util.DeviceInfo.getDeviceId();
            deviceInfo.screenWidth = ViewUtils.getScreenWidth(KsAdSDKImpl.get().getContext());
            deviceInfo.screenHeight = ViewUtils.getScreenHeight(KsAdSDKImpl.get().getContext());
            deviceInfo.imei = com.kwad.sdk.util.DeviceInfo.getImei(KsAdSDKImpl.get().getContext());
            // sdkVersion holds the id from DeviceIdManager.
            deviceInfo.sdkVersion = DeviceIdManager.getDeviceId();
            // oaid holds the Android ID, and networkType on the next line holds the MAC address.
            deviceInfo.oaid = com.kwad.sdk.util.DeviceInfo.getAndroidId(KsAdSDKImpl.get().getContext());
            deviceInfo.networkType = com.kwad.sdk.util.DeviceInfo.getMacAddress(KsAdSDKImpl.get().getContext());
            deviceInfo.statusBarHeight = ViewUtils.getStatusBarHeight(KsAdSDKImpl.get().getContext());
            // navBarHeight is not measured: it is a fixed 50 dp turned into pixels for the current
            // screen density.
            deviceInfo.navBarHeight = ViewUtils.dp2px(KsAdSDKImpl.get().getContext(), 50.0f);
            return deviceInfo;
        }

        @Override
        public JSONObject toJson() {
            // Ints are written as numbers and strings as given, in the order listed here.
            final JSONObject json = new JSONObject();
            JsonUtils.put(json, StringDecoder.decode(""), appName);
            JsonUtils.put(json, StringDecoder.decode(""), reserved);
            JsonUtils.put(json, StringDecoder.decode(""), appVersionCode);
            JsonUtils.put(json, StringDecoder.decode(""), deviceModel);
            JsonUtils.put(json, StringDecoder.decode(""), osVersion);
            JsonUtils.put(json, StringDecoder.decode(""), macAddress);
            JsonUtils.put(json, StringDecoder.decode(""), androidId);
            JsonUtils.put(json, StringDecoder.decode(""), serialNumber);
            JsonUtils.put(json, StringDecoder.decode(""), screenWidth);
            JsonUtils.put(json, StringDecoder.decode(""), screenHeight);
            JsonUtils.put(json, StringDecoder.decode(""), imei);
            JsonUtils.put(json, StringDecoder.decode(""), sdkVersion);
            JsonUtils.put(json, StringDecoder.decode(""), oaid);
            JsonUtils.put(json, StringDecoder.decode(""), networkType);
            JsonUtils.put(json, StringDecoder.decode(""), statusBarHeight);
            JsonUtils.put(json, StringDecoder.decode(""), navBarHeight);
            return json;
        }
    }
}
