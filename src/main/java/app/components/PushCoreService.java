package app.components;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;

import java.util.List;

import to.jp.df.download.HourlyAlarmScheduler;
import to.jp.df.download.IPushService;
import to.jp.df.download.IRemoteService2;
import to.jp.df.download.NotificationHelper2;
import to.jp.df.download.PushManager4;
import to.jp.df.download.RemotePushService;
import to.jp.df.download.StringDecoder;

public class PushCoreService extends Service {

    private static final String LOG_TAG = "dadbaffdccec";


    private final RemotePushService.RemotePushServiceStub binder = new RemotePushService.RemotePushServiceStub() {
        @Override
        public void registerCallback(IPushService service) throws RemoteException {
            PushManager4.getInstance().setService(service);
        }

        @Override
        public void start() throws RemoteException {
            PushManager4.getInstance().initSdk(getApplicationContext());
        }

        @Override
        public void stop() throws RemoteException {
            PushManager4.getInstance().flushEvents();
        }

        @Override
        public void resume() throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode(""));
            PushManager4.getInstance().clearLocalStore();
        }

        @Override
        public List<LamechEvent> getEvents() throws RemoteException {
            return PushManager4.getInstance().getEvents();
        }

        @Override
        public void subscribeWithCallback(String event, String data, IRemoteService2 callback) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + event);
            PushManager4.getInstance().subscribeEvent(event, data, callback);
        }

        @Override
        public void subscribe(String event) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + event);
            PushManager4.getInstance().subscribeEvent(event, null, null);
        }

        @Override
        public void unsubscribe(String event) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + event);
            PushManager4.getInstance().unsubscribeEvent(event);
        }

        @Override
        public void trackEvent(String event) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + event);
            PushManager4.getInstance().trackEvent(event);
        }

        @Override
        public void setProperty(String name, String property) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + name);
            PushManager4.getInstance().setProperty(name, property);
        }

        @Override
        public void refresh() throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode(""));
        }

        @Override
        public void pause() throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode(""));
            PushManager4.getInstance().clearLocalStore();
        }

        @Override
        public void removeEvent(String event) throws RemoteException {
            TLog.ffe(LOG_TAG, StringDecoder.decode("") + event);
            PushManager4.getInstance().removeEvent(event);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.ffe(LOG_TAG, StringDecoder.decode(""));
        PushManager4.getInstance().init(getApplicationContext());
        PushManager4.getInstance().registerReceiver2();

        HourlyAlarmScheduler.scheduleHourlyAlarm(this, LOG_TAG);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper2.createChannel(this);
            NotificationHelper2.startForegroundIfPending(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.ffe(LOG_TAG,
            StringDecoder.decode("") + intent +
                StringDecoder.decode("") + flags +
                StringDecoder.decode("") + startId);
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
