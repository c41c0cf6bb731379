/*
 * Bridges the app to a bound remote IdentityService through one private HandlerThread, and times
 * named sessions. Each public method posts a message carrying a zero-permit Semaphore, then blocks
 * on it until the worker has either found the service already bound or bound it and
 * ServiceLink.onServiceConnected has run; only then does it call the remote interface. Start and
 * end messages (what 1 and 2) pair timestamps by name in startTimes, and each end sends a session
 * event, plus a duration event at most once per day per name. Message 3 clears state and quits the
 * worker.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.daltedex.eden.ActivateType;

import app.components.TokenSyncService;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

class ActivationBridge {
    private static final String KEY_START_TIME = StringDecoder.decode("");
    private static final String KEY_END_TIME = StringDecoder.decode("");
    private static final String EVENT_SESSION = StringDecoder.decode("");
    private static final String EVENT_DURATION = StringDecoder.decode("");
    private static final String KEY_TIMEZONE = StringDecoder.decode("");
    private static final String KEY_NAME = StringDecoder.decode("");
    private static final String KEY_DURATION = StringDecoder.decode("");
    private static final String KEY_EXTRA = StringDecoder.decode("");
    /**
     * Static, so it is shared by every instance, yet each constructor replaces it with a fresh map
     * and message 3 sets it to null.
     */
    private static Map<String, Object> startTimes;
    private Handler messageHandler;
    /**
     * Runs MessageHandler; every message below, including the bind step, is handled on this one
     * thread in arrival order.
     */
    private HandlerThread workerThread;
    /**
     * Raw offset from UTC in milliseconds, read once at construction; TimeZone.getRawOffset does
     * not include daylight saving.
     */
    private int timeZoneOffset;
    private ServiceLink connection;
    /**
     * Set and cleared only by ServiceLink callbacks; null means the next request with what 4 to 8
     * binds again.
     */
    private IdentityService remoteService;
    /**
     * Holds, per session name, the day number of the last reported duration event. It stays null
     * when no activationConfig exists at construction.
     */
    private SharedPreferences prefs;


    ActivationBridge() {
        startTimes = new HashMap<>();
        workerThread = new HandlerThread(StringDecoder.decode(""));
        workerThread.start();
        messageHandler = new MessageHandler(workerThread.getLooper());
        timeZoneOffset = TimeZone.getDefault().getRawOffset();
        if (null != ActivationHelper.activationConfig) {
            prefs = ActivationHelper.activationConfig.getContext().getSharedPreferences(StringDecoder.decode(""), 0);
        }
    }

    /**
     * Reached only from message 3 on the worker thread. Quitting the thread stops any later
     * messages from being handled.
     */
    private void shutdown() {
        if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        workerThread.quit();
        ActivationHelper.reset();
    }

    /**
     * Sends the activation type to the remote service as its app key. A type outside the four
     * cases leaves activationType null, and null is what gets sent.
     */
    void notifyActivationType(ActivateType type, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TokenSyncService.class);
        String activationType = null;
        switch (type) {
            case NEW: {
                activationType = StringDecoder.decode("");
                break;
            }
            case UPGRADE: {
                activationType = StringDecoder.decode("");
                break;
            }
            case EFFECTIVE: {
                activationType = StringDecoder.decode("");
                break;
            }
            case RENEW: {
                activationType = StringDecoder.decode("");
                break;
            }
        }
        // Zero permits, so acquire waits until the worker or onServiceConnected releases one; the
        // remote call below relies on remoteService having been set by then.
        Semaphore sem = new Semaphore(0);
        Message msg = messageHandler.obtainMessage(5, sem);
        messageHandler.sendMessage(msg);
        try {
            sem.acquire();
        } catch (InterruptedException e) {
            // On interrupt the method still goes on to call remoteService, which may not be bound
            // yet.
            e.printStackTrace();
        }
        try {
            remoteService.setAppKey(activationType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same bind-and-wait pattern as notifyActivationType, with message 8, and then pushes the
     * device id to the service.
     */
    void sendPayload(String device, Context context) {
        Semaphore sem = new Semaphore(0);
        Message msg = messageHandler.obtainMessage(8, sem);
        messageHandler.sendMessage(msg);
        try {
            sem.acquire();
            remoteService.setDeviceId(device);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the service is bound, reads its device id, and hands it to the listener on the
     * calling thread. On an interrupt or a RemoteException the listener is never called.
     */
    void fetchRemoteString(Context context, ValueListener listener) {
        Semaphore sem = new Semaphore(0);
        Message msg = messageHandler.obtainMessage(4, sem);
        messageHandler.sendMessage(msg);
        try {
            sem.acquire();
            String value = remoteService.getDeviceId();
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + value);
            listener.onStringChanged(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like fetchRemoteString, but reads the service's enabled flag (message 6) and reports it
     * through onFlagChanged.
     */
    void fetchRemoteFlag(Context context, ValueListener listener) {
        Semaphore sem = new Semaphore(0);
        Message msg = messageHandler.obtainMessage(6, sem);
        messageHandler.sendMessage(msg);
        try {
            sem.acquire();
            boolean value = remoteService.isEnabled();
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + value);
            listener.onFlagChanged(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * A second start for the same name before its end overwrites the earlier timestamp.
     */
    private void recordStart(String name, long ts) {
        startTimes.put(name, ts);
    }

    /**
     * Does nothing unless a start for the name is pending. It removes that start, so a repeated
     * end with no new start is ignored.
     */
    private void recordEnd(String name, long ts) {
        Map<String, Object> args = new HashMap<>();
        boolean canTrack = false;
        if (startTimes.containsKey(name)) {
            long startTime = (long) startTimes.remove(name);
            long days;
            args.put(KEY_START_TIME, startTime);
            args.put(KEY_END_TIME, ts);
            args.put(KEY_NAME, name);
            args.put(KEY_TIMEZONE, timeZoneOffset);
            // The day comes from the start timestamp, not the end, so a session that crosses
            // midnight counts toward the day it began.
            days = millisToDays(startTime);
            // Report the duration event at most once per day and name
            synchronized(this) {
                // -1 marks a name never reported. For example, if the first end for "x" is on day
                // 19000, 19000 is stored and reported; a second end that same day sees 19000 and
                // skips the duration event.
                long prevDays = prefs.getLong(name, -1L);
                if (prevDays == -1 || (prevDays != -1 && prevDays != days)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(name, days);
                    editor.commit();
                    canTrack = true;
                }

            }
            if (canTrack) {
                Map<String, Object> durationParams = new HashMap<>();
                durationParams.put(KEY_NAME, name);
                durationParams.put(KEY_DURATION, startTime);
                if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + startTime + StringDecoder.decode("") + name);
                }
                ActivationHelper.activationConfig.sendEvent(EVENT_DURATION, durationParams);
            }

            if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + startTime + StringDecoder.decode("") + ts + StringDecoder.decode("") + name + StringDecoder.decode("") + timeZoneOffset);
            }
            // The session event is sent on every matched end, whether or not the duration event
            // was sent.
            ActivationHelper.activationConfig.sendEvent(EVENT_SESSION, args);
        }
    }

    /**
     * Whole UTC days since the epoch, truncated by integer division: 172,800,000 ms gives 2, and
     * 172,799,999 gives 1. timeZoneOffset is not applied here.
     */
    private long millisToDays(long millis) {
        return ((millis / 1000) / 60) / 60 / 24;
    }

    /**
     * Decodes msg.what into work on the worker thread; msg.obj is a Pair<String, Long> for 1 and 2
     * and a Semaphore for 4 to 8.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Pair<String, Long> pair = (Pair<String,Long>) msg.obj;
                    recordStart(pair.first, pair.second);
                    break;
                }
                case 2: {
                    Pair<String, Long> pair = (Pair<String,Long>) msg.obj;
                    recordEnd(pair.first, pair.second);
                    break;
                }
                case 3: {
                    // Pending messages are dropped right after, so no queued start or end can
                    // reach the null map.
                    startTimes = null;
                    removeCallbacksAndMessages(null);
                    shutdown();
                    break;
                }
                // Codes 4 to 8 share one path: they differ only in which public method sent them.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    // Bind the remote service if needed; the waiting caller is released once it is available
                    Semaphore sem = (Semaphore) msg.obj;
                    if (null == remoteService) {
                        if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        // The new link keeps this request's semaphore, so the caller wakes once
                        // onServiceConnected runs, not when bindService returns.
                        connection = new ServiceLink(sem, ActivationHelper.activationConfig.getContext());
                        Intent intent = new Intent();
                        intent.setClass(ActivationHelper.activationConfig.getContext(), TokenSyncService.class);
                        ActivationHelper.activationConfig.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    } else {
                        if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        sem.release();
                    }
                }
            }
        }
    }

    /**
     * Connection callback for the bind made in MessageHandler; it publishes the binder into
     * remoteService and frees the one caller waiting on its semaphore.
     */
    class ServiceLink implements ServiceConnection {
        private Semaphore semaphore;
        private Context context;
        public ServiceLink(Semaphore sem, Context context) {
            super();
            semaphore = sem;
            this.context = context;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next request bind again instead of calling a dead
            // binder.
            remoteService = null;
            if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                remoteService = IdentityService.Stub.asInterface(service);
                if (null != ActivationHelper.activationConfig && ActivationHelper.activationConfig.isEnabled()) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } finally {
                // Released in finally, so the waiting caller wakes even if asInterface throws,
                // though remoteService may then still be null.
                semaphore.release();
            }
        }
    }
}
