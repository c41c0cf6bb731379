/*
 * Routes commands from a JavaScript bridge to ad and app actions. A command-type string is first
 * mapped to a number from 0 to 7, and the second switch runs the matching action. The actions
 * store a parsed value on the AdConfigurator, check whether an app is installed, launch an app, or
 * pass the raw argument to the handler to load or show an ad. Arguments are JSON text: parseValue
 * and parseField each pull one string from them, and buildBoolJson wraps a boolean for the reply.
 * Only the installed-app check returns a string; every other path returns null.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.NagaAds;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ActionDispatcher {

    public AdConfigurator adRequest;
    public JsBridgeHandler handler;

    public ActionDispatcher(@NonNull AdConfigurator request, JsBridgeHandler jsBridgeHandler) {
        adRequest = request;
        handler = jsBridgeHandler;
    }

    /**
     * The result goes back to the bridge caller. A null or unknown command type leaves command at
     * -1, reaches the default branch and returns null.
     */
    public String handleCommand(String arg, String commandType) {
        if (commandType==null) {
            return null;
        }
        // commands are matched by hash first, then by their decoded name
        int command = -1;
        // If a string has the same hash as a case but different text, the equals check fails and
        // command stays -1, so nothing runs.
        switch (commandType.hashCode()) {
            case -1055234685:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 6;
                }
                break;
            case -977832064:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 1;
                }
                break;
            case -725346159:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 7;
                }
                break;
            case -716856718:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 2;
                }
                break;
            case -504325460:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 3;
                }
                break;
            case 114091258:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 5;
                }
                break;
            case 1767106165:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 4;
                }
                break;
            case 2049930618:
                if (commandType.equals(StringDecoder.decode(""))) {
                    command = 0;
                }
                break;
            default:
                break;
        }
        // Matching and acting are split, so each action is written once against a small number.
        switch (command) {
            case 0:
                // Command 0 hands the raw argument to StringLists.fromJson instead of parseValue,
                // so its argument has a different shape from commands 1, 4 and 5.
                adRequest.setAdditionTracking(StringLists.fromJson(arg));
                break;
            case 1:
                adRequest.setBridgeParam(parseValue(arg));
                break;
            case 2:
                String client = parseField(arg);
                // parseField gives null for malformed JSON, and TextUtils.isEmpty treats null and
                // "" the same, so both cases reply false instead of throwing.
                if (!TextUtils.isEmpty(client)) {
                    return buildBoolJson(PackageUtils.isInstalled(client, NagaAds.appContext));
                }
                return buildBoolJson(false);
            case 3:
                String app = parseField(arg);
                if (!TextUtils.isEmpty(app)) {
                    // No reply is built here: the launch result is not reported and the method
                    // returns null.
                    AdUtils.launchApp(NagaAds.appContext, app);
                }
                break;
            case 4:
                adRequest.setBridgeExtra(parseValue(arg));
                break;
            case 5:
                adRequest.setBridgeValue(parseValue(arg));
                break;
            // Commands 6 and 7 cast the handler to JsAdBridge; a handler of another
            // JsBridgeHandler type throws ClassCastException. The argument is passed on unparsed.
            case 6:
                ((JsAdBridge)handler).loadAdFromJson(arg);
                break;
            case 7:
                ((JsAdBridge)handler).showAdFromJson(arg);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * org.json's optString returns "" when the key is absent. This method returns null only when
     * info fails to parse as JSON.
     */
    public final String parseValue(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            return obj.optString(StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String parseField(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            return obj.optString(StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a one-field JSON object holding true or false and returns its text, or null if
     * building fails.
     */
    public final String buildBoolJson(boolean result) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), result);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
