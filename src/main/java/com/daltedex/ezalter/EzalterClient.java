package com.daltedex.ezalter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.components.EzalterService;
import to.jp.df.download.ExpLogger;
import to.jp.df.download.ExpSyncService;
import to.jp.df.download.ExperimentManager;
import to.jp.df.download.IEzalterService;

/**
 * Client of the A/B experiments ("ezalter") in the app's process. Setting it up starts the experiment service
 * (EzalterService: join and sync with the experiment server, kept in the shared experiment database) and binds
 * it; trigger tags go to the service (joining the experiments of those names), the device's activation too.
 * The app reads the joined experiments' values from the database (ExperimentManager), reloaded whenever the
 * service says its experiments changed; a value no experiment gives is the caller's default.
 */
public final class EzalterClient {
    /** Debug mode: requests ask the server for the debug experiments. */
    public static volatile boolean debugMode;

    /** How the device was activated. */
    public enum ActivateType {
        NEW,
        OLD
    }

    /** The server region the device belongs to. */
    public enum ActivateRegion {
        CN,
        US,
        OTHER
    }

    private static final String TAG = "EzalterClient";
    private static final EzalterClient INSTANCE = new EzalterClient();

    private final ExperimentManager experiments = new ExperimentManager();
    private final List<String> pendingTags = new ArrayList<>();
    private Context context;
    private volatile IEzalterService service;

    private final ExpSyncService.Stub callback = new ExpSyncService.Stub() {
        @Override
        public void syncNow() {
            experiments.refresh();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IEzalterService s = IEzalterService.Stub.asInterface(binder);
            if (s == null) {
                return;
            }
            service = s;
            try {
                s.registerCallback(callback);
            } catch (RemoteException e) {
                ExpLogger.logException(e);
            }
            flushTags();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private EzalterClient() {
    }

    public static EzalterClient fff() {
        return INSTANCE;
    }

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public static void fff(boolean debug) {
        debugMode = debug;
    }

    public static void setDebugEnabled(boolean debug) {
        debugMode = debug;
    }

    /**
     * Sets the client up: reads the stored experiments, starts the experiment service with the app's package,
     * channel, server (empty: the default) and the tags that join experiments on their own, and binds it.
     */
    public void fff(Context context, String pkg, String channel, String baseUrl, List<String> triggers) {
        synchronized (this) {
            this.context = context.getApplicationContext();
        }
        experiments.init(this.context);
        Intent init = new Intent(this.context, EzalterService.class).setAction(EzalterService.actionInit)
                .putExtra(EzalterService.extraAppId, pkg)
                .putExtra(EzalterService.extraChannel, channel)
                .putExtra(EzalterService.extraServerUrl, baseUrl)
                .putStringArrayListExtra(EzalterService.extraTags, triggers == null ? null : new ArrayList<>(triggers));
        start(init);
        this.context.bindService(new Intent(this.context, EzalterService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Reports trigger tags: the experiments of these names are joined. */
    public void fff(List<String> triggerTags) {
        if (triggerTags == null || triggerTags.isEmpty()) {
            return;
        }
        synchronized (pendingTags) {
            pendingTags.addAll(triggerTags);
        }
        flushTags();
    }

    /** The device is activated with this token: the service joins the experiments of the device. */
    public void fff(String deviceToken, ActivateRegion activateRegion, ActivateType type) {
        if (context == null) {
            return;
        }
        start(new Intent(context, EzalterService.class).setAction(EzalterService.actionActivate)
                .putExtra(EzalterService.extraDeviceKey, deviceToken)
                .putExtra(EzalterService.extraActivateType, type.ordinal())
                .putExtra(EzalterService.extraActivateRegion, activateRegion.ordinal()));
    }

    /** The experiment value of the key, or the default. */
    public String fff(String key, String def) {
        return experiments.getValue(key, def);
    }

    public String getParam(String key, String def) {
        return fff(key, def);
    }

    /** Whether the user joined the experiment. */
    public boolean fff(String expId) {
        return experiments.isJoined(expId);
    }

    /** The version of the experiment values held: the joined experiments' key, "" while none. */
    public String ffe() {
        return experiments.getJoinedKey();
    }

    private void start(Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            ExpLogger.logException(e);
        }
    }

    private void flushTags() {
        IEzalterService s = service;
        if (s == null) {
            return;
        }
        ArrayList<String> tags;
        synchronized (pendingTags) {
            if (pendingTags.isEmpty()) {
                return;
            }
            tags = new ArrayList<>(pendingTags);
            pendingTags.clear();
        }
        try {
            s.syncExps(tags, false);
        } catch (RemoteException e) {
            ExpLogger.logException(e);
        }
    }
}
