/*
 * Starts and binds PushCoreService, and once connected registers a callback through which the
 * service asks this process for events and configuration values. start restarts the service,
 * schedules an hourly alarm and binds. onServiceConnected then stores the remote interface,
 * registers the callback, drives the service through start, stop and resume, and removes any
 * queued event IDs. getEvents and reportEvent use the stored interface and fall back to null or a
 * failure callback while it is absent.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;

import app.components.PushCoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds to {@link PushCoreService} and exchanges events with it.
 */
public class PushServiceClient {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; readers copy it to a local
     * first so a disconnect between the null check and the call cannot null it under them.
     */
    private RemotePushService remoteService = null;
    private SyncConfig pushSettings = null;

    /**
     * Guards pendingEventIds while it is flushed to the service.
     */
    private final Object lock = new Object();

    private ArrayList<String> pendingEventIds = new ArrayList<>();
    private static final String logTag = "";
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // No binding work when the config provider is absent, is exactly DefaultPushConfig
            // (subclasses still pass), or is a PushManager4.ClientInfoProvider. In those cases
            // remoteService stays null, and getEvents and reportEvent act as if disconnected.
            if (pushSettings == null || DefaultPushConfig.class == pushSettings.getClass()) {
                return;
            }
            if (pushSettings instanceof PushManager4.ClientInfoProvider) {
                TLog.ffg(logTag, StringDecoder.decode(""));
                return;
            }
            // asInterface turns the binder into the remote interface; when it yields null, nothing
            // further is set up.
            remoteService = RemotePushService.RemotePushServiceStub.asInterface(iBinder);
            if (remoteService == null) {
                // a host that binds without the service (a test host's default binding) hands no binder
                return;
            }
            TLog.ffe(logTag, StringDecoder.decode("") + remoteService);
            try {
                // Each answer is read from pushSettings at the moment the service asks, so later
                // config changes are seen without registering again.
                remoteService.registerCallback(new IPushService.Stub() {
                    @Override
                    public boolean sendEvent(LamechEvent event, boolean immediate) {
                        TLog.ffe(logTag, StringDecoder.decode("") + event);
                        if (event == null) {
                            return false;
                        }
                        // Returns false both for a null event and when PushDispatcher.parseEvent
                        // yields null, and true otherwise.
                        if(PushDispatcher.parseEvent(event, immediate) == null) {
                            TLog.ffe(logTag, StringDecoder.decode(""));
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public String getToken() {
                        return pushSettings.getUserId();
                    }

                    @Override
                    public String getDeviceId() {
                        return pushSettings.getDeviceId();
                    }

                    @Override
                    public String getAppId() {
                        return pushSettings.getPackageName();
                    }

                    @Override
                    public String getChannel() {
                        return pushSettings.getAppVersion();
                    }

                    @Override
                    public String getUserId() {
                        return pushSettings.getRegion().name();
                    }

                    @Override
                    public String query(String key, String defValue) {
                        return pushSettings.getExpValue(key, defValue);
                    }

                    @Override
                    public String getVersion() {
                        return pushSettings.getLanguage();
                    }

                    @Override
                    public String getSdkVersion() {
                        return pushSettings.getChannel();
                    }

                    @Override
                    public String getPackageName() {
                        return pushSettings.getOsVersion();
                    }

                    @Override
                    public String getProcessName() {
                        return StringDecoder.decode(
                                pushSettings.isDebug() ? "" : "");
                    }

                    @Override
                    public String getRegion() {
                        return pushSettings.getCountry();
                    }

                    @Override
                    public void storeMap(String key, String data, Map extra) {
                        pushSettings.trackEvent(key, data, extra);
                    }
                });
                remoteService.start();
                remoteService.stop();
                remoteService.resume();
                // Null entries are skipped. A RemoteException partway through skips the clear, so
                // the IDs stay queued for the next connection.
                synchronized (lock) {
                    for (String eventId : pendingEventIds) {
                        if (eventId != null) {
                            TLog.ffe(logTag, StringDecoder.decode("") + eventId);
                            remoteService.removeEvent(eventId);
                        }
                    }
                    pendingEventIds.clear();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            remoteService = null;
        }
    };

    /**
     * Captured once at construction, so ComponentRegistry must already hold its config provider
     * when getInstance is first called.
     */
    private PushServiceClient() {
        pushSettings = ComponentRegistry.getConfigProvider();
    }

    public static PushServiceClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        private static PushServiceClient INSTANCE = new PushServiceClient();
    }

    /**
     * Nothing happens without a context. Stopping first means any running instance is stopped
     * before the new start, and binding comes last.
     */
    public void start() {
        TLog.ffe(logTag, StringDecoder.decode(""));
        Context context = ComponentRegistry.getContext();
        if (context == null) {
            return;
        }
        stopService(context);
        startService(context);
        HourlyAlarmScheduler.scheduleHourlyAlarm(context, logTag);
        bindService2(context);
    }

    private void startService(Context context) {
        TLog.ffe(logTag, StringDecoder.decode(""));
        Intent intent = new Intent(context, PushCoreService.class);
        try {
            // The platform can refuse to start a service here, for example with
            // IllegalStateException when background starts are not allowed; the bind below still
            // runs.
            context.startService(intent);
        } catch (RuntimeException ignored) { }
    }

    private void bindService2(Context context) {
        TLog.ffe(logTag, StringDecoder.decode(""));
        Intent intent = new Intent(context, PushCoreService.class);
        // Bound through the application context so the connection is not tied to a shorter-lived
        // component, and BIND_AUTO_CREATE creates the service if it is not running.
        context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void stopService(Context context) {
        TLog.ffe(logTag, StringDecoder.decode(""));
        Intent intent = new Intent(context, PushCoreService.class);
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when not connected and on a remote error, so callers must check for null.
     */
    public List<LamechEvent> getEvents() {
        RemotePushService service = this.remoteService;
        if (service != null) {
            try {
                return service.getEvents();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The callback gets onSuccess when the service runs the passed task, and onFailure when the
     * service cancels it or no service is connected. On a RemoteException it is never called.
     */
    public void reportEvent(String uid, String extraData,
                            final PushDispatcher.ResultCallback callback) {
        RemotePushService service = this.remoteService;
        if (service != null) {
            try {
                service.subscribeWithCallback(uid, extraData, new IRemoteService2.Stub() {
                    @Override
                    public void runTask() throws RemoteException {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void cancelTask() throws RemoteException {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
