/*
 * Decides when to open a background probe connection to one stored host, and keeps that host
 * current. a() loads the host from default shared preferences and registers a network-status
 * listener and the strategy listener f, which rewrites the host and calls a(NetworkStatus).
 * a(NetworkStatus) checks the config switch, connectivity, a stored host and a per-network-type
 * throttle. It then hands the filtered strategy list to c on a low-priority pool thread. All state
 * is static and shared with c and f.
 */
package anet.channel.f;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;
import anet.channel.strategy.StrategyCenter;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import to.jp.df.download.StringDecoder;

public class a {
    /**
     * Flipped by the first c task, so SpdyAgent.InitializeCerts() runs once per process.
     */
    static AtomicBoolean c = new AtomicBoolean(false);
    /**
     * Host to probe. It stays empty until a() reads it from preferences, and f replaces it when an
     * update names a new host.
     */
    static String a;
    /**
     * Last attempt time in milliseconds, keyed by network type; read and written only in
     * a(NetworkStatus).
     */
    private static HashMap<String, Long> b = new HashMap<>();
    private static IStrategyFilter d = new b();
    /**
     * Probe sequence number; getAndIncrement in c hands out 1, 2, 3 and so on.
     */
    static AtomicInteger e = new AtomicInteger(1);

    public static void a(NetworkStatusHelper.NetworkStatus networkStatus) {
        if (!AwcnConfig.isQuicEnable()) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
        } else if (NetworkStatusHelper.isConnected()) {
            if (TextUtils.isEmpty(a)) {
                ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            Long l = b.get(networkStatus.getType());
            // at most one attempt per network type every 30 minutes
            if (l == null || l.longValue() + 1800000L <= currentTimeMillis) {
                List<IConnStrategy> connStrategyListByHost = StrategyCenter.getInstance().getConnStrategyListByHost(a, d);
                if (connStrategyListByHost.isEmpty()) {
                    ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
                    return;
                }
                // Stamped only once a non-empty list exists, so an empty list leaves the next call
                // free to retry.
                b.put(networkStatus.getType(), Long.valueOf(currentTimeMillis));
                ThreadPoolExecutorFactory.submitPriorityTask(new c(connStrategyListByHost), ThreadPoolExecutorFactory.Priority.LOW);
            }
        }
    }

    /**
     * Must run before a(NetworkStatus) can do anything, because the host field stays empty until
     * this read and that method returns early on an empty host.
     */
    public static void a() {
        ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext());
        a = defaultSharedPreferences.getString(StringDecoder.decode(""), "");
        NetworkStatusHelper.addStatusChangeListener(new e());
        StrategyCenter.getInstance().registerListener(new f(defaultSharedPreferences));
    }
}
