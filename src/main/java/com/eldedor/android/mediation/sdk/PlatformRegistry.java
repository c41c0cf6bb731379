package com.eldedor.android.mediation.sdk;

import android.content.Context;

import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The platform adapters the app carries, by the SSP id their loaders report (getSSPId), and which of them have
 * been started. A platform starts the first time a mediation config names it, with the app id the config gives.
 * The adapters are found by class name, so that an adapter left out of the build only takes its own sources out.
 */
public final class PlatformRegistry {
    public static final int SSP_TC = 101;
    public static final int SSP_TT = 107;
    public static final int SSP_KS = 109;
    public static final int SSP_SIGMOB = 121;

    private static final Map<Integer, IPlatform> PLATFORMS = new LinkedHashMap<>();
    private static final Set<IPlatform> INITIALIZED = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<IPlatform, Boolean>());

    static {
        add(SSP_TC, "com.eldedor.android.mediation.impl.tc.TCPlatform");
        add(SSP_TT, "com.eldedor.android.mediation.impl.tt.TTPlatform");
        add(SSP_KS, "com.eldedor.android.mediation.impl.ks.KSPlatform");
        add(SSP_SIGMOB, "com.eldedor.android.mediation.impl.sigmob.SigmobPlatform");
    }

    private static void add(int sspId, String className) {
        try {
            PLATFORMS.put(sspId, (IPlatform) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            android.util.Log.w("mediation", "platform not available: " + className, e);
        }
    }

    private PlatformRegistry() {
    }

    public static synchronized IPlatform get(int sspId) {
        return PLATFORMS.get(sspId);
    }

    public static boolean isInitialized(IPlatform platform) {
        return INITIALIZED.contains(platform);
    }

    /** Starts the platform's SDK once; false when its config is refused or the SDK fails to start. */
    public static synchronized boolean ensureInitialized(int sspId, Context context, JSONObject appConfig, IPlatformUniform uniform) {
        IPlatform platform = PLATFORMS.get(sspId);
        if (platform == null) {
            return false;
        }
        if (INITIALIZED.contains(platform)) {
            return true;
        }
        try {
            if (!platform.checkInitConfig(context, appConfig == null ? new JSONObject() : appConfig)) {
                return false;
            }
            if (!platform.initialize(context, uniform)) {
                return false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        INITIALIZED.add(platform);
        return true;
    }

    public static synchronized IAdmUtils findAdmUtils(String platformName) {
        for (IPlatform platform : PLATFORMS.values()) {
            if (platform.getName().equals(platformName) && platform.getAdmUtils() != null) {
                return platform.getAdmUtils();
            }
        }
        return null;
    }

    /** Forgets which platforms were started (a new MediationManager start). */
    static void reset() {
        INITIALIZED.clear();
    }
}
