package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import to.jp.df.download.BroadcastIpcService;
import to.jp.df.download.ExpLogger;
import to.jp.df.download.ExpManager;
import to.jp.df.download.ExpSyncService;
import to.jp.df.download.EzalterSettings;
import to.jp.df.download.IEzalterService;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.SyncScheduler;

public class EzalterService extends BroadcastIpcService {

    private static final String logTag = StringDecoder.decode("");
    private ExpManager ezalterClient;

    public static final String actionQuery = StringDecoder.decode("");
    public static final String actionInit = StringDecoder.decode("");
    public static final String actionActivate = StringDecoder.decode("");
    public static final String actionSync = StringDecoder.decode("");
    public static final String actionStop = StringDecoder.decode("");
    public static final String actionRefresh = StringDecoder.decode("");

    public static final String extraSecret = StringDecoder.decode("");
    public static final String extraChannel = StringDecoder.decode("");
    public static final String extraAppId = StringDecoder.decode("");
    public static final String extraDeviceKey = StringDecoder.decode("");
    public static final String extraServerUrl = StringDecoder.decode("");
    public static final String extraTags = StringDecoder.decode("");
    public static final String extraActivateType = StringDecoder.decode("");
    public static final String extraActivateRegion = StringDecoder.decode("");
    public static final String extraKeyList = StringDecoder.decode("");
    public static final String extraForce = StringDecoder.decode("");
    private static String serverUrl = "";
    private static String secret = "";
    private static String channel = "";
    private static String storedUserId = "";
    private static String storedDeviceId = "";
    private static ArrayList<String> tags = null;
    private static String appId = "";

    private CopyOnWriteArrayList<ExpSyncService> callbacks;

    private final IEzalterService.Stub binder = new IEzalterService.Stub() {

        @Override
        public void registerCallback(ExpSyncService cb) throws RemoteException {
            if (cb != null && !callbacks.contains(cb)) {
                callbacks.add(cb);
            }
        }

        @Override
        public void unregisterCallback(ExpSyncService cb) throws RemoteException {
            if (cb != null && callbacks.contains(cb)) {
                callbacks.remove(cb);
            }
        }

        @Override
        public void syncExps(List<String> exps, boolean noCache) {
            if (exps == null) {
                return;
            }
            ezalterClient.addJoinedExperiments((ArrayList<String>) exps, noCache);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ExpLogger.debug(logTag, StringDecoder.decode(""));

        final Context context = getApplicationContext();
        EzalterSettings.getInstance().init(context);

        ezalterClient = new ExpManager(context, new ExpChangeNotifier());

        callbacks = new CopyOnWriteArrayList<ExpSyncService>();
    }

    @Override
    public void onGetIntent(Intent intent) {
        ExpLogger.debug(logTag, StringDecoder.decode(""));
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        ExpLogger.debug(logTag, StringDecoder.decode(""), action);

        if (TextUtils.equals(action, actionInit)) {
            if (ezalterClient.isInitialized()) {
                ExpLogger.debug(logTag, StringDecoder.decode(""));
                return;
            }
            appId = intent.getStringExtra(extraAppId);
            serverUrl = intent.getStringExtra(extraServerUrl);
            secret = intent.getStringExtra(extraSecret);
            channel = intent.getStringExtra(extraChannel);
            ArrayList<String> tagList = intent.getStringArrayListExtra(extraTags);
            tags = tagList;

            EzalterSettings settings = EzalterSettings.getInstance();
            storedDeviceId = settings.getString(StringDecoder.decode(""), "");
            storedUserId = settings.getString(StringDecoder.decode(""), "");
            settings.putString(StringDecoder.decode(""), secret);
            settings.putString(StringDecoder.decode(""), "");
            ezalterClient.init(appId, secret, channel, storedUserId, storedDeviceId, serverUrl, tagList);
            SyncScheduler.scheduleRepeatingSync(getApplicationContext());
        } else if (TextUtils.equals(action, actionActivate)) {
            if (!ensureInitialized()) {
                ExpLogger.warn(logTag, StringDecoder.decode(""));
                return;
            }
            int activateType = intent.getIntExtra(extraActivateType, EzalterClient.ActivateType.NEW.ordinal());
            String deviceKey = intent.getStringExtra(extraDeviceKey);
            int activateRegion = intent.getIntExtra(extraActivateRegion, EzalterClient.ActivateRegion.OTHER.ordinal());

            if (activateType < 0 || activateType >= EzalterClient.ActivateType.values().length
                    || activateRegion < 0 || activateRegion >= EzalterClient.ActivateRegion.values().length
                    || TextUtils.isEmpty(deviceKey)) {
                return;
            }
            EzalterClient.ActivateRegion region = EzalterClient.ActivateRegion.values()[activateRegion];
            ezalterClient.updateRegion(deviceKey, region);
        } else if (TextUtils.equals(action, actionSync)) {
            if (!ensureInitialized()) {
                ExpLogger.warn(logTag, StringDecoder.decode(""));
                return;
            }
            ArrayList<String> exps = intent.getStringArrayListExtra(extraKeyList);
            if (exps == null) {
                return;
            }
            boolean noCache = intent.getBooleanExtra(extraForce, false);
            ezalterClient.addJoinedExperiments(exps, noCache);
        } else if (TextUtils.equals(action, actionRefresh)) {
            if (!ensureInitialized()) {
                ExpLogger.warn(logTag, StringDecoder.decode(""));
                return;
            }
            ezalterClient.scheduleDelayedCheck();
        } else if (TextUtils.equals(action, actionQuery)) {
            if (!ensureInitialized()) {
                ExpLogger.warn(logTag, StringDecoder.decode(""));
                return;
            }
            ezalterClient.requestSyncAndJoin();
        } else if (TextUtils.equals(action, actionStop)) {
            stopSelf();
        }
    }

    private boolean ensureInitialized() {
        if (!ezalterClient.isInitialized()) {
            if (!TextUtils.isEmpty(secret) && !TextUtils.isEmpty(appId)) {
                ezalterClient.init(appId, secret, channel, storedUserId, storedDeviceId, serverUrl, tags);
            } else {
                ExpLogger.warn(logTag, StringDecoder.decode(""));
                return false;
            }
        }
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    class ExpChangeNotifier implements ExpManager.ExpChangeListener {

        private ExpChangeNotifier() {
        }

        @Override
        public void onExpsChanged() {
            for (final ExpSyncService cb : callbacks) {
                if (cb == null) {
                    continue;
                }
                try {
                    cb.syncNow();
                } catch (RemoteException e) {
                    ExpLogger.logException(e);
                }
            }
        }
    }
}
