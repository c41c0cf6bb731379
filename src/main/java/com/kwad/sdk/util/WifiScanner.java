/*
 * Builds a capped list of nearby Wi-Fi access points from WifiManager's latest scan results, using
 * ProcessInfo as the record (name holds the SSID, value the BSSID, type the signal level). A
 * static flag set by applyConfig from SdkConfig switches collection off. An empty list comes back
 * when the flag is off, the context is null, or, on API 23 and above, both checked permissions are
 * denied.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.info.ProcessInfo;
import com.kwad.sdk.core.log.AdLogger;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class WifiScanner {
    /**
     * Stays on until applyConfig is called.
     */
    private static boolean wifiListEnabled = true;

    public static List<ProcessInfo> getNearbyWifis(Context context, int i) {
        List<ProcessInfo> arrayList = new ArrayList<>();
        if (context != null && wifiListEnabled) {
            try {
                // -1 is PERMISSION_DENIED. The scan is skipped only when both permissions are
                // denied.
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == -1
                        && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == -1) {
                    return arrayList;
                }
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
                if (wifiManager == null) {
                    return arrayList;
                }
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                // getScanResults returns the results of the last completed scan; no new scan is
                // started here.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    for (ScanResult scanResult : scanResults) {
                        ProcessInfo processInfo = new ProcessInfo();
                        processInfo.name = scanResult.SSID;
                        processInfo.value = scanResult.BSSID;
                        // level is the RSSI in dBm, usually negative, for example -60.
                        processInfo.type = scanResult.level;
                        // The network the device is connected to goes first
                        if (connectionInfo.getBSSID() != null && scanResult.BSSID != null
                                && TextUtils.equals(connectionInfo.getBSSID().replace(StringDecoder.decode(""), ""), scanResult.BSSID.replace(StringDecoder.decode(""), ""))
                                && connectionInfo.getSSID() != null && scanResult.SSID != null
                                && TextUtils.equals(connectionInfo.getSSID().replace(StringDecoder.decode(""), ""), scanResult.SSID.replace(StringDecoder.decode(""), ""))) {
                            arrayList.add(0, processInfo);
                        } else {
                            arrayList.add(processInfo);
                        }
                        // The cap is checked after each insertion, so i = 3 gives at most 3
                        // entries, and a connected network that appears after the cap is reached
                        // is never added. When i <= 0, exactly one entry is still returned.
                        if (arrayList.size() >= i) {
                            return arrayList;
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception, the entries collected so far are still returned.
                AdLogger.reportException(e);
            }
        }
        return arrayList;
    }

    public static void applyConfig(SdkConfig sdkConfig) {
        wifiListEnabled = sdkConfig.canReadNearbyWifiList();
    }
}
