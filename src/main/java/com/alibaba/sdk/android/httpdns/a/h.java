/*
 * Tracks a short network identifier o on a private handler thread. c(context) posts a message, and
 * the handler calls d, which classifies the active connection. d sets o to the Wi-Fi SSID on Wi-Fi
 * or the SIM operator code on mobile, and keeps the old value otherwise. g() returns the latest
 * value on any thread, so a read right after c() may still see the previous one.
 */
package com.alibaba.sdk.android.httpdns.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import to.jp.df.download.StringDecoder;

public class h {
    /**
     * Bound to the thread started in the constructor, so d runs on that thread rather than on the
     * caller's.
     */
    private final Handler b;
    /**
     * Starts as a decoded default, and d falls back to that value whenever it leaves o empty.
     */
    private String o = StringDecoder.decode("");

    class a extends Handler {
        a(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what == 0, the code that c sends, does any work; other messages are ignored.
            if (message.what == 0) {
                Context context = (Context) message.obj;
                h.this.d(context);
            }
        }
    }

    h() {
        // The thread is started before getLooper(), which waits until the looper exists.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));
        handlerThread.start();
        this.b = new a(handlerThread.getLooper());
    }

    // 1 = wifi, 2/3/4 = mobile generations, 0 = other, 255 = no usable connection
    private static int a(Context context) {
        // Types 1 and 0 are ConnectivityManager's Wi-Fi and mobile types, and the subtypes follow
        // TelephonyManager: for example 13 (LTE) gives 4 and 8 (HSDPA) gives 3. A missing
        // ConnectivityManager returns 0, not 255, so d then leaves o unchanged.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (connectivityManager == null) {
                return 0;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return 255;
            }
            if (activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == 1) {
                    return 1;
                }
                if (activeNetworkInfo.getType() == 0) {
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return 2;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 15:
                            return 3;
                        case 13:
                            return 4;
                        default:
                            return 0;
                    }
                }
                return 0;
            }
            // An active network that is not both available and connected counts as no connection.
            return 255;
        } catch (Exception e) {
            return 255;
        }
    }

    /**
     * Returns "0" when there is no TelephonyManager, the operator is empty or the call throws, so
     * the mobile branch of d never leaves o empty.
     */
    private static String a_5(Context context) {
        String str = String.valueOf(0);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            String simOperator = telephonyManager != null ? telephonyManager.getSimOperator() : str;
            return !TextUtils.isEmpty(simOperator) ? simOperator : str;
        } catch (Throwable t) {
            return str;
        }
    }

    /**
     * Returns null on failure or when there is no connection info; d then replaces the null with
     * the default.
     */
    private static String b(Context context) {
        String str = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder.decode(""));
            WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (connectionInfo != null) {
                str = connectionInfo.getSSID();
            }
        } catch (Throwable t) {
        }
        return str;
    }

    private void d(Context context) {
        int networkType = a(context);
        // For 255 and 0 the old o is kept, so a lost connection still reports the last identifier.
        if (networkType != 255) {
            switch (networkType) {
                case 1:
                    this.o = b(context);
                    break;
                case 2:
                case 3:
                case 4:
                    this.o = a_5(context);
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(this.o)) {
            this.o = StringDecoder.decode("");
        }
    }

    /**
     * A null context is dropped. Otherwise the context travels in message.obj and is used later on
     * the handler thread.
     */
    void c(Context context) {
        if (context != null) {
            Message message = Message.obtain();
            message.obj = context;
            message.what = 0;
            this.b.sendMessage(message);
        }
    }

    String g() {
        return this.o;
    }
}
