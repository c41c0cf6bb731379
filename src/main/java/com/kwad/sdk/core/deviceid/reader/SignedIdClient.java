package com.kwad.sdk.core.deviceid.reader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.ipc.aidl.IIdentityService;
import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Requests an ID from an external bound service and passes three values: the caller's package
 * name, a hex digest of its first signing certificate, and a third decoded string. fetchId binds
 * by explicit component and action, and the connection callback passes the binder through a
 * one-slot queue. fetchId waits up to five seconds and then calls
 * IIdentityService.IdentityServiceProxy.queryIdentity. signatureHash is computed on the fetching
 * thread only after the binder arrives, and the service is unbound afterwards.
 */
public class SignedIdClient {

    private Context context;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
                AdLogger.printStackTrace(e);
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    public SignedIdClient(Context context) {
        this.context = context;
    }

    /**
     * Digests the first signature with the algorithm named by a decoded string and renders the
     * digest as lowercase hex. Returns null when the package reports no signatures or any step
     * throws, and that null is then sent to the service as the hash.
     */
    private String signatureHash() {
        String sign = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed, so an app with several signers is represented
            // by that one alone.
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] dataAsArray = info.signatures[0].toByteArray();
                MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
                byte[] digest = instance.digest(dataAsArray);
                StringBuilder sb = new StringBuilder();
                // two lowercase hex digits per byte
                for (byte b : digest) {
                    // OR-ing with 0x100 always gives three hex digits, so leading zeros survive.
                    // For example, byte 0x0A becomes 0x10A, the string "10a", and substring "0a".
                    // Byte -1 masks to 0xFF, giving "1ff" and then "ff".
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                sign = sb.toString();
            }

        } catch (Exception e) {
            AdLogger.printStackTrace(e);
        }
        return sign;
    }


    /**
     * Returns the empty string if binding fails or throws. It returns null when the wait times out
     * or the remote query fails, since the proxy then returns null.
     */
    public String fetchId() {
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            intent.setAction(StringDecoder.decode(""));

            boolean ret = context.bindService(intent, connection, Service.BIND_AUTO_CREATE);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ret);

            if (ret) {
                try {
                    IBinder serviceBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    IIdentityService idService = new IIdentityService.IdentityServiceProxy(serviceBinder);
                    // Each argument is evaluated here, after the binder arrived, so signature
                    // hashing is skipped entirely when the bind fails.
                    id = idService.queryIdentity(context.getPackageName(), signatureHash(), StringDecoder.decode(""));
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + id);

                } catch (Exception e) {
                    AdLogger.printStackTrace(e);

                } finally {
                    // Unbinds in finally, only after a successful bind, so a throwing query still
                    // releases the connection.
                    context.unbindService(connection);
                }

            }
        } catch (Exception e) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logThrowable(e);
        }

        return id;
    }

}
