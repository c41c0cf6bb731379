/*
 * Entry point for the push component in the app process. It holds a binder handle to the push
 * service, runs one-time setup of config, the event table and stored tokens, registers a broadcast
 * receiver, and forwards event operations to the event manager or the sync thread. The handle set
 * by setService feeds the private getters, which ClientInfoProvider exposes as the SyncConfig that
 * initSdk installs. setService therefore has to come before initSdk, which otherwise returns
 * without doing anything. Each remote getter falls back to a default when the service is missing
 * or the call throws RemoteException, so callers never see that exception.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.daltedex.lamech.common.Region;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;

import app.components.LamechActionReceiver;

import java.util.List;
import java.util.Map;

public class PushManager4 {

    private static final String TAG = "";

    /**
     * Set only inside init's locked block, after every setup step has finished; later init calls
     * return early once it is true.
     */
    private boolean initialized;

    /**
     * Binder handle supplied through setService and null until then; while it is null, every
     * getter returns its fallback and reportEvent does nothing.
     */
    private IPushService service;

    private LamechActionReceiver receiver = new LamechActionReceiver();

    /**
     * Stops registerReceiver2 from registering the same receiver twice.
     */
    private boolean receiverRegistered = false;
    private PushSyncHandlerThread syncThread = null;
    private EventManager eventManager = null;
    private PrefsStore tokenManager = null;
    /**
     * Starts as ComponentRegistry's context at construction; init replaces it with the context it
     * is given.
     */
    private Context context = ComponentRegistry.getContext();
    private PushDispatcher2 configManager = PushDispatcher2.getInstance();

    /**
     * The constructor runs once, via InstanceHolder; it takes the event manager and prefs store
     * singletons and creates the sync handler thread.
     */
    private PushManager4() {
        eventManager = EventManager.getInstance();

        syncThread = new PushSyncHandlerThread();
        tokenManager = PrefsStore.getInstance();
    }

    public static PushManager4 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        // Logged before the initialized check, so every call logs, even when setup is skipped.
        TLog.ffe(TAG, StringCipher.decode(""));

        if (initialized) {
            return;
        }

        // Locks on the class and re-checks, so two threads that race past the first check still
        // run setup once. The flag is set only after the config manager, event table and token
        // store succeed, so an exception in any step leaves it false and the next call retries.
        synchronized (PushManager4.class) {
            if (!initialized) {
                this.context = context;
                configManager.init(context);
                EventDatabase.getInstance().createTable();
                tokenManager.init(context);

                initialized = true;
            }
        }

    }

    /**
     * Returns early when there is no context or after a previous registration. Two actions are
     * always added; a third is added only on API 23 (M) and later.
     */
    public void registerReceiver2() {
        if (context == null) {
            return;
        }
        if (receiverRegistered) {
            return;
        }

        TLog.ffe(TAG, StringCipher.decode(""));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intentFilter.addAction(StringCipher.decode(""));
        }

        // Registered on the application context, so the receiver's lifetime is not tied to the
        // caller's context.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
    }


    public void setService(IPushService service) {
        this.service = service;
    }

    IPushService getService() {
        return service;
    }

    /**
     * Requires setService first. It installs a context source that resolves to the given context's
     * application context, and a ClientInfoProvider that reads every value back from the service
     * through this singleton.
     */
    public void initSdk(Context context) {
        if (service == null) {
            return;
        }

        ComponentRegistry.getInstance().setContextSource(new ContextProvider() {
            @Override
            public Context getContext() {
                return context.getApplicationContext();
            }
        });
        ComponentRegistry.getInstance().setConfigProvider(new ClientInfoProvider());
    }

    /**
     * Backs ClientInfoProvider.getUserId; returns an empty string when no service is set or the
     * remote call fails.
     */
    private String getRegistrationId() {
        if (service != null) {
            try {
                return service.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getPushToken() {
        if (service != null) {
            try {
                return service.getDeviceId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getAlias() {
        if (service != null) {
            try {
                return service.getAppId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getUserId() {
        if (service != null) {
            try {
                return service.getChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The fallback is Region.CHINA's name, so Region.valueOf in ClientInfoProvider.getRegion still
     * gets a valid constant when the service is missing or fails.
     */
    private String getRegion() {
        if (service != null) {
            try {
                return service.getUserId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return Region.CHINA.name();
    }

    /**
     * The second argument doubles as the default: with no service, or on RemoteException, it is
     * returned unchanged, so getProperty(k, "off") gives "off".
     */
    private String getProperty(String property, String secondTimeFetchType) {
        if (service != null) {
            try {
                return service.query(property, secondTimeFetchType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return secondTimeFetchType;
    }

    private String getChannel() {
        if (service != null) {
            try {
                return service.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getDeviceId() {
        if (service != null) {
            try {
                return service.getSdkVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getTags() {
        if (service != null) {
            try {
                return service.getPackageName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getLanguage() {
        if (service != null) {
            try {
                return service.getProcessName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getCustomData() {
        if (service != null) {
            try {
                return service.getRegion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Drops the event silently when no service is bound; a RemoteException is printed, not
     * rethrown.
     */
    private void reportEvent(String logType, String logDetail, Map<String, Object> logMap) {
        if (service != null) {
            try {
                service.storeMap(logType, logDetail, logMap);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands the work to the sync handler thread instead of doing it on the caller's thread.
     */
    public void clearLocalStore() {
        TLog.ffe(TAG, StringCipher.decode(""));
        syncThread.requestSync();
    }

    public void removeLocalTag(String tag) {
        TLog.ffe(TAG, StringCipher.decode("") + tag);
        syncThread.postEvents(tag);
    }


    /**
     * This and the event methods below log their argument, then delegate to the EventManager
     * singleton.
     */
    public void flushEvents() {
        TLog.ffe(TAG, StringCipher.decode(""));
        eventManager.flushEvents();
    }

    public List<LamechEvent> getEvents() {
        TLog.ffe(TAG, StringCipher.decode(""));
        return eventManager.getEvents();
    }

    public void subscribeEvent(String events, String lamech, IRemoteService2 lamech2) {
        TLog.ffe(TAG, StringCipher.decode("") + events);
        eventManager.subscribeEvent(events, lamech, lamech2);
    }

    public void unsubscribeEvent(String events) {
        TLog.ffe(TAG, StringCipher.decode("") + events);
        eventManager.unsubscribeEvent(events);
    }

    public void trackEvent(String event) {
        TLog.ffe(TAG, StringCipher.decode("") + event);
        eventManager.trackEvent(event);
    }

    public void removeEvent(String event) {
        TLog.ffe(TAG, StringCipher.decode("") + event);
        eventManager.removeEvent(event);
    }

    public void setProperty(String lamech, String lamech2) {
        TLog.ffe(TAG, StringCipher.decode("") + lamech + StringCipher.decode("") + lamech2);
        eventManager.setProperty(lamech, lamech2);
    }


    /**
     * Holds no state of its own: every method re-reads the singleton, so it always uses whichever
     * service is bound at call time.
     */
    public static class ClientInfoProvider implements SyncConfig {

        @Override
        public String getUserId() {
            return PushManager4.getInstance().getRegistrationId();
        }

        @Override
        public String getDeviceId() {
            return PushManager4.getInstance().getPushToken();
        }

        @Override
        public String getPackageName() {
            return PushManager4.getInstance().getAlias();
        }

        @Override
        public String getAppVersion() {
            return PushManager4.getInstance().getUserId();
        }

        @Override
        public Region getRegion() {
            // Region.valueOf throws IllegalArgumentException if the service returns a name that is
            // not a Region constant; the local fallback always parses.
            return Region.valueOf(PushManager4.getInstance().getRegion());
        }

        @Override
        public String getExpValue(String property, String secondTimeFetchType) {
            return PushManager4.getInstance().getProperty(property, secondTimeFetchType);
        }

        @Override
        public String getLanguage() {
            return PushManager4.getInstance().getChannel();
        }

        @Override
        public String getChannel() {
            return PushManager4.getInstance().getDeviceId();
        }

        @Override
        public String getOsVersion() {
            return PushManager4.getInstance().getTags();
        }

        @Override
        public boolean isDebug() {
            // Calls equals on the constant rather than on the service value, so a null from the
            // service gives false instead of throwing.
            return StringCipher.decode("").equals(PushManager4.getInstance().getLanguage());
        }

        @Nullable
        @Override
        public String getCountry() {
            return PushManager4.getInstance().getCustomData();
        }

        /**
         * Forwards to reportEvent, so events reported while no service is bound are lost.
         */
        @Override
        public void trackEvent(String logType, String logDetail, Map<String, Object> logMap) {
            PushManager4.getInstance().reportEvent(logType, logDetail, logMap);
        }
    }

    /**
     * Lazy holder: the PushManager4 instance is created on the first getInstance() call.
     */
    static class InstanceHolder {
        private static PushManager4 INSTANCE = new PushManager4();

    }

}
