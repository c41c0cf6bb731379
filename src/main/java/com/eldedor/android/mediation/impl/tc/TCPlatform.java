package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static to.jp.df.download.StringDecoder.decode;

/** Tencent GDT: native, native express, reward video and splash ads. */
public class TCPlatform implements IPlatform {
    static Context appContext;
    static IPlatformUniform platformUniform;
    static String appId;

    /** GDT reports the eCPM as a level string; 0 when it is not a number. */
    static double parseEcpm(Object level) {
        if (level == null) {
            return 0;
        }
        try {
            return Double.parseDouble(String.valueOf(level));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getName() {
        return decode("");
    }

    @Override
    public String getVersion() {
        return String.valueOf(SDKStatus.getSDKVersion());
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject config) {
        appId = config.optString(decode(""));
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(decode(""));
        }
        return true;
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform uniform) {
        appContext = context;
        platformUniform = uniform;
        return GDTADManager.getInstance().initWith(context, appId);
    }

    private static List<IMaterialLoaderType> listOf(IMaterialLoaderType... types) {
        List<IMaterialLoaderType> list = new ArrayList<>();
        for (IMaterialLoaderType type : types) {
            list.add(type);
        }
        return list;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        return listOf(MaterialLoaderHolder.getTypeOneLoader(this), MaterialLoaderHolder.getTypeOneSecondLoader(this), MaterialLoaderHolder.getTypeOneThirdLoader(this));
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        return listOf(MaterialLoaderHolder.getTypeTwoLoader(this), MaterialLoaderHolder.getTypeTwoSecondLoader(this));
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        return listOf(MaterialLoaderHolder.getTypeThreeLoader(this), MaterialLoaderHolder.getTypeThreeSecondLoader(this));
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        return listOf(MaterialLoaderHolder.getTypeFourLoader(this));
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        return listOf(MaterialLoaderHolder.getTypeSixLoader(this));
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new TencentAdmUtils();
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }
}
