/*
 * Links an ad event to a later package install. reportAdm stores the ad's app under its tracker
 * key through putToken. reportAndWait calls addPending, which moves that token into a timestamped
 * entry keyed by the app and registers an InstallReceiver. When the receiver sees a matching
 * package, dispatchCallback reports the install if it came within 30 minutes, drops the entry, and
 * unregisters once no entries remain. One static instance owns both maps and the registration
 * flag.
 */
package com.eldedor.android.mediation.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import to.jp.df.download.StringDecoder;

class ConversionTracker {
    private static final ConversionTracker INSTANCE = new ConversionTracker();

    /**
     * 1,800,000 ms, measured on the elapsedRealtime clock.
     */
    private static final long PENDING_TIMEOUT_MS = 1800000; // 30min

    private static final String DATA_SCHEME = StringDecoder.decode("");

    /**
     * Tracker key to app; an entry is removed by the first addPending for its key, so each token
     * serves at most one event.
     */
    private Map<String, String> pendingTokens = new ConcurrentHashMap<String, String>();
    /**
     * App to waiting event; the key is compared with the package name taken from the install
     * broadcast.
     */
    private Map<String, PendingEntry> pendingEntries = new ConcurrentHashMap<String, PendingEntry>();
    private volatile boolean receiverRegistered = false;

    private BroadcastReceiver receiver = new InstallReceiver(this);

    /**
     * An IllegalArgumentException from an unregistered receiver is ignored, and the flag is
     * cleared either way.
     */
    private void unregisterReceiver(Context ctx) {
        if(receiverRegistered) {
            try {
                ctx.unregisterReceiver(receiver);
            }catch(IllegalArgumentException e){

            }
            receiverRegistered = false;
        }
    }

    final class PendingEntry {
        final long timestamp;
        @NonNull final TrackingEvent callback;

        private PendingEntry(long timestamp, @NonNull TrackingEvent callback) {
            this.timestamp = timestamp;
            this.callback = callback;
        }
    }

    static ConversionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The token is removed before cb is checked, so a call with a null cb still uses up the token
     * for that key. A second event for the same app replaces the first one's entry.
     */
    void addPending(Context ctx, String placementId, TrackingEvent cb) {
        if(ctx != null && !TextUtils.isEmpty(placementId)) {
            String token = pendingTokens.remove(placementId);
            if(!TextUtils.isEmpty(token) && cb != null) {
                pendingEntries.put(token, new PendingEntry(SystemClock.elapsedRealtime(), cb));
                registerReceiver(ctx);
            }
        }
    }

    void dispatchCallback(Context ctx, String token) {
        if(pendingEntries != null) {
            PendingEntry pi = pendingEntries.get(token);
            if(pi != null) {
                // Example: an entry made at 1,000,000 ms and a broadcast at 2,900,000 ms gives
                // 2,900,000 < 2,800,000, which is false, so nothing is reported but the entry is
                // still removed.
                if(SystemClock.elapsedRealtime() < pi.timestamp + PENDING_TIMEOUT_MS) {
                    pi.callback.reportInstall();
                }
                pendingEntries.remove(token);
                if(pendingEntries.size() == 0) {
                    unregisterReceiver(ctx);
                }
            }
        }
    }

    /**
     * The flag is set to true even when registration threw, which stops any retry until
     * unregisterReceiver clears it.
     */
    private void registerReceiver(Context ctx) {
        if (!receiverRegistered) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder.decode(""));
                filter.addAction(StringDecoder.decode(""));
                filter.addDataScheme(DATA_SCHEME);
                ctx.registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {

            }
            receiverRegistered = true;
        }
    }

    void putToken(String trackerKey, String app) {
        if(!TextUtils.isEmpty(trackerKey) && !TextUtils.isEmpty(app)) {
            pendingTokens.put(trackerKey, app);
        }
    }
}
