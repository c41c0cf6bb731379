/*
 * Keeps one process-wide activation flow that obtains a device token through ActivationHelper,
 * stores it in PreferenceStore and passes it to registered TokenListeners. The constructor moves a
 * previous token into the ACTIVATE_OLD_TOKEN setting when ActivationState reports a version
 * change, then starts a background HandlerThread. activate() sets busy and posts doActivate onto
 * that thread. doActivate picks NEW or UPGRADE from the stored old token and registers
 * tokenListener. Its string callback feeds reportToken, which stores a fresh token, notifies
 * listeners and clears busy three seconds later through resetBusyTask. updateToken is a second
 * path that stores a token supplied from outside and notifies listeners on the handler thread.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;
import com.daltedex.eden.ActivateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivationManager {
    /**
     * Static, written by the flag callback of tokenListener and sent as one of the report
     * parameters in reportToken; it stays false until the first callback.
     */
    private static boolean activated;
    private static ActivationManager instance;
    /**
     * Guarded by synchronizing on the list itself; addListener drops null and duplicate entries.
     */
    private final ArrayList<TokenListener> listeners;
    private ActivateType activateType;
    private AppInfoProvider4 tokenProvider;
    private Handler handler;
    private TokenNotifier tokenRequester;
    private Context appContext;
    private Timer timer;
    /**
     * Volatile because activate() sets it under the instance lock, while resetBusyTask clears it
     * on the handler thread without that lock.
     */
    private volatile boolean busy = false;
    /**
     * Set to elapsedRealtime when activation starts; reportToken subtracts it to get the elapsed
     * milliseconds it sends.
     */
    private long startTime;

    private ActivationManager(Context context) {
        listeners = new ArrayList<>();
        appContext = context.getApplicationContext();

        // The token to carry over is first taken from bbase.ffg().fft() through parseToken. Only
        // if that gives an empty string is the ACTIVATE_TOKEN setting used instead. ACTIVATE_TOKEN
        // is then cleared in both cases, so a new token has to be obtained.
        if (ActivationState.isVersionChanged(appContext)) {
            String oldToken = bbase.ffg().fft();
            String nToken = parseToken(oldToken);
            if (!TextUtils.isEmpty(nToken)) {
                PreferenceStore.getInstance(appContext).setSetting(SettingId.ACTIVATE_OLD_TOKEN, nToken);
            } else {
                nToken = PreferenceStore.getInstance(appContext).getStringSetting(SettingId.ACTIVATE_TOKEN);
                if (!TextUtils.isEmpty(nToken)) {
                    PreferenceStore.getInstance().setSetting(SettingId.ACTIVATE_OLD_TOKEN, nToken);
                }
            }
            PreferenceStore.getInstance().setSetting(SettingId.ACTIVATE_TOKEN, null);
        }
        // Must come after appContext is assigned, because the token provider is built from it.
        initHandler(appContext);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context argument.
     */
    public static synchronized ActivationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivationManager(context);
        }
        return instance;
    }

    public void addListener(TokenListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(TokenListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the list under the lock and calls the listeners outside it, so a callback can add or
     * remove listeners without a ConcurrentModificationException.
     */
    private void notifyListeners(String token) {
        Object[] cpy = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                cpy = listeners.toArray();
            }
        }
        if (cpy != null) {
            for (Object listener : cpy) {
                ((TokenListener) listener).onTokenAvailable(token);
            }
        }
    }

    private void initHandler(Context appContext) {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
        thread.start();
        handler = new Handler(thread.getLooper());
        initTokenProvider(appContext);
    }

    private void initTokenProvider(final Context appContext) {
        tokenProvider = new AppInfoProvider4(appContext);
        // Hands the provider to ActivationHelper during construction, before any activation call
        // can use the helper.
        ActivationHelper.setConfig(tokenProvider);
    }

    /**
     * Only the first call creates the Timer; it reports after 15 s and then every 30 s on the
     * Timer's own thread.
     */
    public void startHeartbeat() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UsageReporter.getInstance().report(bbase.fen(), false);
                }
            }, 15 * 1000, 30 * 1000);
        }
    }

    /**
     * Delegates to the provider; null is returned only while tokenProvider is unset.
     */
    public String getToken() {
        if (tokenProvider != null) {
            return tokenProvider.getOrCreateUuid();
        }
        return null;
    }

    /**
     * Starts activation unless one is already running.
     */
    public synchronized void activate() {
        // A call made while busy only logs and returns; busy stays true until resetBusyTask runs
        // after a report.
        if (busy) {
            bbase.ffk(StringDecoder.decode(""));
            return;
        } else {
            busy = true;
        }

        if (tokenRequester != null) {
            startTime = SystemClock.elapsedRealtime();
            bbase.ffk(StringDecoder.decode(""));

            TokenNotifier.Listener listener = new TokenNotifier.Listener() {
            };
            tokenRequester.register(listener);
        } else {
            // Moves the activation work onto the handler thread so the caller does not block on
            // it.
            handler.post(this::doActivate);
        }
    }

    private void doActivate() {
        startTime = SystemClock.elapsedRealtime();
        bbase.ffk(StringDecoder.decode(""));

        // Must be set before the report arrives, because reportToken reads activateType for its
        // parameters and for tracking.
        activateType = determineActivateType();
        bbase.ffp().ffe(StringDecoder.decode(""), activateType.name());

        sendOldToken(activateType);
        ActivationHelper.activate(activateType, appContext);
        // Removing before adding keeps tokenListener registered once even when activation runs
        // repeatedly.
        ActivationHelper.removeListener(appContext, tokenListener);
        ActivationHelper.addListener(appContext, tokenListener);
    }

    // On upgrades the previously stored token is sent along
    private void sendOldToken(ActivateType activateType) {
        // NEW means no old token is stored, so there is nothing to send.
        if (activateType == ActivateType.NEW) {
            return;
        }
        String oldToken = PreferenceStore.getInstance(appContext).getStringSetting(SettingId.ACTIVATE_OLD_TOKEN);
        ActivationHelper.activateWithCode(StringDecoder.decode("") + oldToken, appContext);
    }

    /**
     * The flag callback saves the server region when the value is true and catches any exception
     * from that save, so the callback still returns normally.
     */
    private ValueListener tokenListener = new ValueListener() {
        @Override
        public void onFlagChanged(boolean value) {
            activated = value;
            bbase.ffk(StringDecoder.decode("") + value);
            bbase.fff.fff(bbase.BBaseInitStatus.COMPLETE);
            if (value) {
                try {
                    ServerRegionManager.saveRegion(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStringChanged(String value) {
            bbase.ffk(StringDecoder.decode("") + value);
            reportToken(value);
        }
    };


    /**
     * Schedules the busy reset 3000 ms ahead whether or not a token arrived. Success needs a
     * non-empty parsed token that differs from ACTIVATE_OLD_TOKEN. For example, a parsed "abc"
     * against a stored "abc" takes the else branch, with no storage and no notification.
     */
    private synchronized void reportToken(String value) {
        handler.postDelayed(resetBusyTask, 3000);

        String serverToken = parseToken(value);
        String activateOldToken = PreferenceStore.getInstance(appContext)
                .getStringSetting(SettingId.ACTIVATE_OLD_TOKEN);


        bbase.ffk(StringDecoder.decode("") + value);
        bbase.ffk(StringDecoder.decode("") + activateOldToken);

        Map<String, Object> param = new HashMap<>();
        param.put(StringDecoder.decode(""), serverToken);
        param.put(StringDecoder.decode(""), activateOldToken);
        param.put(StringDecoder.decode(""), activated);
        param.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - startTime);
        param.put(StringDecoder.decode(""), activateType);
        param.put(StringDecoder.decode(""), ActivationRecorder.INSTANCE.hasPermission());

        if (!TextUtils.isEmpty(serverToken)  // successfully get the new token
                && !serverToken.equals(activateOldToken)
        ) {
            bbase.ffp().ffe(StringDecoder.decode(""), param);
            ActivationRecorder.INSTANCE.track(activateType.name());

            int version = DeviceInfo2.getVersionCode(appContext);
            bbase.ffe(StringDecoder.decode(""), StringDecoder.decode("") + version);
            PreferenceStore.getInstance(appContext).setIntSetting(SettingId.LAST_ACTIVATE_VERSION, version);

            // Both settings now hold the new token, so a later report of the same value falls into
            // the else branch.
            PreferenceStore.getInstance(appContext).setSetting(SettingId.ACTIVATE_TOKEN, serverToken);
            PreferenceStore.getInstance(appContext).setSetting(SettingId.ACTIVATE_OLD_TOKEN, serverToken);

            PreferenceStore.getInstance(appContext).putLong(StringDecoder.decode(""), System.currentTimeMillis());
            notifyListeners(serverToken);
        } else {
            bbase.ffp().ffe(StringDecoder.decode(""), param);
        }
    }


    /**
     * Returns "" for null or empty input. Otherwise it splits the input into parts and each part
     * into key and value, skipping parts without a second piece. The trimmed value of the first
     * matching key replaces the input; if no key matches, the whole input is kept. A fixed
     * substring is then removed from whatever remains.
     */
    private String parseToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }

        String[] parts = token.split(StringDecoder.decode(""));
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    String[] keyValue = part.split(StringDecoder.decode(""));
                    if (keyValue != null && keyValue.length > 1) {
                        String key = keyValue[0].trim();
                        String value = keyValue[1].trim();
                        if (StringDecoder.decode("").equals(key)) {
                            token = value;
                            break;
                        }
                    }
                }
            }
        }
        token = token.replace(StringDecoder.decode(""), "");
        return token;
    }

    Runnable resetBusyTask = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    /**
     * Any non-empty old token selects UPGRADE, whether it was migrated in the constructor or
     * written by an earlier successful report.
     */
    private ActivateType determineActivateType() {
        String oldToken = PreferenceStore.getInstance(appContext).getStringSetting(SettingId.ACTIVATE_OLD_TOKEN);
        if (TextUtils.isEmpty(oldToken)) {
            return ActivateType.NEW;
        } else {
            return ActivateType.UPGRADE;
        }
    }

    /**
     * Stores a new token if it differs from the current one and passes it on.
     */
    public void updateToken(String value) {
        String token = parseToken(value);
        // Compares with the token from ActivationState rather than the stored setting. The
        // settings are written on the calling thread before the helper call and the notification
        // are posted.
        if (!TextUtils.isEmpty(token) && !token.equals(ActivationState.getToken(bbase.ffc()))) {
            PreferenceStore.getInstance(appContext).setIntSetting(SettingId.LAST_ACTIVATE_VERSION, DeviceInfo2.getVersionCode(appContext));
            PreferenceStore.getInstance(appContext).setSetting(SettingId.ACTIVATE_TOKEN, token);
            PreferenceStore.getInstance(appContext).setSetting(SettingId.ACTIVATE_OLD_TOKEN, token);

            final String finalToken = token;
            handler.post(() -> saveAndNotify(finalToken));
        }
    }

    /**
     * Runs on the handler thread, so listeners triggered from updateToken are called on that
     * thread, not on the caller's.
     */
    private void saveAndNotify(String token) {
        ActivationHelper.activateWithCode(token, appContext);
        notifyListeners(token);
    }

    /**
     * Receives the parsed token, which is never empty, from either reportToken or updateToken.
     */
    public interface TokenListener {
        void onTokenAvailable(String token);
    }
}
