/*
 * Plugs the KsAdSDK into the mediation layer as one platform. checkInitConfig must run before
 * initialize, because it reads the app id into appId, which initialize then passes to the SDK
 * along with the static debug flag. initialize also stores the context and platform uniform in
 * static fields, which the Companion getters hand to materials and listeners. Embedded, popup,
 * strip and incentive requests each map to one loader type from KsLoaderTypeFactory. Draw,
 * notification, splash, getAdmUtils and the install toast helper return null.
 */
package com.eldedor.android.mediation.impl.ks;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.List;

import org.json.JSONObject;

import to.jp.df.download.Checks;
import to.jp.df.download.CollectionJoiner;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class KSPlatform implements IPlatform {
    /**
     * This static state is shared by every instance and stays null until initialize or the
     * Companion setters write it.
     */
    public static final Companion Companion = new Companion(null);
    public static Context appContext;
    public static IPlatformUniform platformUniform;
    /**
     * Defaults to false and is passed into the SDK config by initialize.
     */
    public static boolean debug;
    /**
     * Written by checkInitConfig and read by initialize, so if initialize runs first the SDK is
     * given a null app id.
     */
    private String appId;

    public static final Context currentAppContext() {
        return appContext;
    }

    public static final IPlatformUniform currentPlatformUniform() {
        return platformUniform;
    }

    public static final void updateAppContext(Context context) {
        appContext = context;
    }

    public static final void updatePlatformUniform(IPlatformUniform uniform) {
        platformUniform = uniform;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getVersion() {
        // The SDK version string is checked for null before it is returned.
        String sDKVersion = KsAdSDK.getSDKVersion();
        Checks.requireNonNullValue(sDKVersion, StringDecoder.decode(""));
        return sDKVersion;
    }

    /**
     * Each type getter wraps exactly one loader type from KsLoaderTypeFactory, built with this
     * platform, in a one-element list.
     */
    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        return CollectionJoiner.listOf(new IMaterialLoaderType[]{KsLoaderTypeFactory.INSTANCE.getFeedLoaderType(this)});
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        return CollectionJoiner.listOf(new IMaterialLoaderType[]{KsLoaderTypeFactory.INSTANCE.getFullScreenLoaderType(this)});
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        return CollectionJoiner.listOf(new IMaterialLoaderType[]{KsLoaderTypeFactory.INSTANCE.getBannerLoaderType(this)});
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        return CollectionJoiner.listOf(new IMaterialLoaderType[]{KsLoaderTypeFactory.INSTANCE.getRewardVideoLoaderType(this)});
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return null;
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject config) {
        Checks.requireNonNullParam(context, StringDecoder.decode(""));
        Checks.requireNonNullParam(config, StringDecoder.decode(""));
        // optString yields an empty string for a missing key, so a missing app id and an empty one
        // both fail the check below.
        this.appId = config.optString(StringDecoder.decode(""));
        // The double negation equals TextUtils.isEmpty. An empty app id throws
        // IllegalArgumentException rather than returning false, so the method returns true
        // whenever it returns.
        if (!!TextUtils.isEmpty(this.appId)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            return true;
        }
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform baseFunctions) {
        Checks.requireNonNullParam(context, StringDecoder.decode(""));
        Checks.requireNonNullParam(baseFunctions, StringDecoder.decode(""));
        // These writes replace any context or uniform set earlier through the Companion setters,
        // and they happen before KsAdSDK.init.
        appContext = context;
        platformUniform = baseFunctions;
        KsAdSDK.init(context, new SdkConfig.Builder().appId(this.appId).debug(debug).build());
        return true;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        // These ad kinds get null, not an empty list.
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        return null;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    public static final class Companion {
        /**
         * Returns the stored context, or calls Checks.throwUninitialized when neither initialize
         * nor setAppContext has stored one.
         */
        public final Context getAppContext() {
            Context context = KSPlatform.currentAppContext();
            if (context == null) {
                Checks.throwUninitialized(StringDecoder.decode(""));
            }

            return context;
        }

        /**
         * Returns the stored uniform, or calls Checks.throwUninitialized when neither initialize
         * nor setPlatformUniform has stored one.
         */
        public final IPlatformUniform getPlatformUniform() {
            IPlatformUniform uniform = KSPlatform.currentPlatformUniform();
            if (uniform == null) {
                Checks.throwUninitialized(StringDecoder.decode(""));
            }

            return uniform;
        }

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * The setters reject null before writing the same static fields that initialize writes
         * directly.
         */
        public final void setAppContext(Context context) {
            Checks.requireNonNullParam(context, StringDecoder.decode(""));
            KSPlatform.updateAppContext(context);
        }

        public final void setPlatformUniform(IPlatformUniform uniform) {
            Checks.requireNonNullParam(uniform, StringDecoder.decode(""));
            KSPlatform.updatePlatformUniform(uniform);
        }
    }
}
