package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.business.bbase;

import to.jp.df.download.ActivationState;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ContextCompat.getSystemService(context, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    bbase.ffk(StringDecoder.decode("") + intent.getAction());
                    boolean activated = ActivationState.isActivated(context);
                    bbase.ffk(StringDecoder.decode("") + activated);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Context context) {
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        try {
            context.registerReceiver(networkChangeReceiver, intentFilter);
            bbase.ffk(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
