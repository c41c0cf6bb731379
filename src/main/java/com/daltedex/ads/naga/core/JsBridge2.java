/*
 * Exposes ad, SDK, device and app information to JavaScript in a WebView through
 * @JavascriptInterface methods. Each method returns a JSON string, or a fallback string if
 * building it throws. The class also forwards page commands to an ActionDispatcher, and
 * landing-page close requests to that dispatcher's adRequest, doing nothing when either is null.
 * The Context serves the device, package and settings lookups.
 */
package com.daltedex.ads.naga.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import org.json.JSONObject;
import org.json.JSONStringer;

import to.jp.df.download.StringDecoder;

public class JsBridge2 {
    public Context context;
    public ActionDispatcher callback;
    public AdInfo adData;

    public JsBridge2(@NonNull Context context, AdInfo adData, ActionDispatcher callback) {
        this.context = context;
        this.adData = adData;
        this.callback = callback;
    }

    @JavascriptInterface
    public String ad() {
        JSONObject jsonObject;
        try {
            // Starts from the ad's extra JSON so its fields reach the page. A null or malformed
            // string falls back to an empty object before the ad id is added.
            jsonObject = new JSONObject(this.adData.extraJson);
        } catch (Throwable th) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(StringDecoder.decode(""), this.adData.adId);
            return jsonObject.toString();
        } catch (Throwable th) {
            return StringDecoder.decode("");
        }
    }

    @JavascriptInterface
    public void closeLandingPage(boolean z) {
        if (this.callback != null && this.callback.adRequest != null) {
            this.callback.adRequest.closeLandingPage(z);
        }
    }

    @JavascriptInterface
    public String sdk() {
        try {
            return new JSONStringer().object().key(StringDecoder.decode("")).value(StringDecoder.decode("")).endObject().toString();
        } catch (Throwable th) {
            return StringDecoder.decode("");
        }
    }

    @JavascriptInterface
    public String device() {
        try {
            // Keys are written in order: manufacturer, brand, model and local IP as plain values.
            // Then comes the key for the hashed Android ID, whose value is added after the lookup
            // below.
            JSONStringer stringer = new JSONStringer().object().key(StringDecoder.decode("")).value(Build.MANUFACTURER).key(StringDecoder.decode("")).value(Build.BRAND).key(StringDecoder.decode("")).value(Build.MODEL).key(StringDecoder.decode("")).value(AdUtils.getLocalIpAddress(this.context)).key(StringDecoder.decode(""));
            String androidId;
            try {
                ContentResolver contentResolver = this.context.getContentResolver();
                androidId = Settings.Secure.getString(contentResolver, StringDecoder.decode(""));
            } catch (Throwable th) {
                // A failed settings lookup yields null, which is still passed to
                // digestHexOfString.
                androidId = null;
            }
            // The Android ID, device ID and MAC address each go through digestHexOfString and are
            // not sent as read.
            return stringer.value(AdUtils.digestHexOfString(androidId)).key(StringDecoder.decode("")).value(AdUtils.digestHexOfString(AdUtils.getDeviceId(this.context))).key(StringDecoder.decode("")).value(AdUtils.digestHexOfString(AdUtils.getMacAddress(this.context))).endObject().toString();
        } catch (Throwable th) {
            return StringDecoder.decode("");
        }
    }

    @JavascriptInterface
    public String app() {
        try {
            JSONStringer stringer = new JSONStringer().object().key(StringDecoder.decode(""));
            String packageName = this.context.getPackageName();
            PackageManager packageManager = this.context.getPackageManager();
            CharSequence appName = "";
            try {
                // A missing package or label leaves the name empty instead of failing the whole
                // object.
                appName = packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(packageManager);
            } catch (Throwable th) {
                // fall back to an empty label
            }
            return stringer.value(appName).key(StringDecoder.decode("")).value(PackageUtils.getVersionName(this.context)).key(StringDecoder.decode("")).value(this.context.getPackageName()).endObject().toString();
        } catch (Throwable th) {
            return StringDecoder.decode("");
        }
    }

    @JavascriptInterface
    public String postMessage(String str, String str2) {
        String str3 = StringDecoder.decode("") + str2 + " " + str;
        // Returns the dispatcher's reply to the page, or null when no dispatcher is set.
        if (this.callback != null) {
            return this.callback.handleCommand(str, str2);
        }
        return null;
    }

    @JavascriptInterface
    public void openLandingPageCloseButtonMonitor(boolean z) {
        if (this.callback != null && this.callback.adRequest != null) {
            this.callback.adRequest.setCloseButtonMonitor(z);
        }
    }
}
