package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import anet.channel.util.ALog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceBinder {
    static volatile IChannelProvider service;
    static volatile boolean bindFailed;
    static volatile boolean binding;
    static volatile CountDownLatch readyLatch;

    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ServiceConnection connection = new RemoteServiceConnection();

    public static void bind(Context context, boolean checkBinding) {
        if (service != null) {
            return;
        }
        if (!bindFailed) {
            bindService(context);
            if (!bindFailed && checkBinding) {
                try {
                    synchronized (ServiceBinder.class) {
                        if (service != null) {
                            return;
                        }
                        if (readyLatch == null) {
                            readyLatch = new CountDownLatch(1);
                        }
                    }
                    ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
                    if (readyLatch.await(SdkConfig2.getMaxRetry(), TimeUnit.SECONDS)) {
                        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
                    } else {
                        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
                    }
                } catch (InterruptedException e) {
                    ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null);
                }
            }
        }
    }

    private static void bindService(Context context) {
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode("") + context + StringDecoder.decode("")
                    + bindFailed + StringDecoder.decode("") + binding, null);
        }
        if (context == null)
            return;

        if (bindFailed) {
            return;
        }
        if (binding) {
            return;
        }
        binding = true;
        Intent intent = new Intent(context, RemoteService2.class);
        intent.setAction(IChannelProvider.class.getName());
        intent.addCategory(StringDecoder.decode(""));
        bindFailed = !context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindFailed) {
            binding = false;
            ALog.w(StringDecoder.decode(""), StringDecoder.decode(""), null);
        }
        mainHandler.postDelayed(new ResetBindingTask(), 10 * 1000);
    }
}
