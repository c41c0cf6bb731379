/*
 * Watches connectivity and posts an ActiveDownloadNotifier to the main thread when a network
 * becomes available. On API 21 and above, register installs one shared NetworkCallback for
 * internet-capable Wi-Fi or cellular networks. Below that, it registers an instance of this class
 * as a broadcast receiver instead. Both are kept in static fields, so later register calls add
 * nothing.
 */
package com.daltedex.ads.naga.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import to.jp.df.download.StringDecoder;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            // NetworkCallback methods run off the main thread, so dispatchUpdate posts the work to
            // it.
            dispatchUpdate();
        }
    }

    public static NetworkChangeReceiver receiver;
    public static ConnectivityCallback networkCallback;

    public static void register(@NonNull Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(networkCallback == null) {
                networkCallback = new ConnectivityCallback();
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                // A network with either of the two transport types matches this request.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                if (manager != null) {
                    manager.registerNetworkCallback(request, networkCallback);
                }
            }
            return;
        }
        if(receiver != null) {
            return;
        }
        receiver = new NetworkChangeReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            context.registerReceiver(receiver, filter);
        } catch(IllegalArgumentException e) {
            // The field is cleared on failure so a later register call can try again.
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType networkType = AdUtils.getNetworkType(context);
        String networkTypeString = StringDecoder.decode("") + networkType;
        if(networkType==NetworkType.NONE){
            // When no network is found, DelayedNetworkCheck runs after 8000 ms (8 s) with this
            // receiver and context; otherwise the notifier is posted at once.
            MainThreadHelper.postDelayed(new DelayedNetworkCheck(this,context),8000L);
        }
        else{
            MainThreadHelper.post(new ActiveDownloadNotifier());
        }
    }

    /**
     * The shared entry point for the callback path on API 21 and above.
     */
    public static void dispatchUpdate() {
        MainThreadHelper.post(new ActiveDownloadNotifier());
    }
}
