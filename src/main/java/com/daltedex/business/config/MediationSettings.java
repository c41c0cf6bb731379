package com.daltedex.business.config;

import android.text.TextUtils;

import com.daltedex.business.base.AccountConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The mediation's part of the account configuration: each placement's mediation and function configs. */
public final class MediationSettings {
    private final AccountConfig config;

    private MediationSettings(AccountConfig config) {
        this.config = config;
    }

    public static MediationSettings from(AccountConfig config) {
        return new MediationSettings(config);
    }

    private List<AccountConfig.MaterialBean> materials() {
        List<AccountConfig.MaterialBean> list = new ArrayList<>();
        AccountConfig.MaterialDataBean data = config == null ? null : config.getMaterial();
        if (data == null) {
            return list;
        }
        AccountConfig.MaterialBean[] named = {data.getEnter(), data.getExit(), data.getEnterskip(), data.getLuckwind(), data.getResume()};
        for (AccountConfig.MaterialBean bean : named) {
            if (bean != null) {
                list.add(bean);
            }
        }
        if (data.getOthers() != null) {
            for (AccountConfig.MaterialBean bean : data.getOthers()) {
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** Mediation configs by Davinci id. */
    public HashMap<Integer, String> ffa() {
        HashMap<Integer, String> map = new HashMap<>();
        for (AccountConfig.MaterialBean bean : materials()) {
            if (bean.getDavinciId() != 0 && !TextUtils.isEmpty(bean.getMediation())) {
                map.put(bean.getDavinciId(), bean.getMediation());
            }
        }
        return map;
    }

    /** Backup function configs by Davinci id. */
    public HashMap<Integer, String> ffg() {
        HashMap<Integer, String> map = new HashMap<>();
        for (AccountConfig.MaterialBean bean : materials()) {
            if (bean.getDavinciId() != 0 && !TextUtils.isEmpty(bean.getFunctionConfig())) {
                map.put(bean.getDavinciId(), bean.getFunctionConfig());
            }
        }
        return map;
    }

    /** Whether the risk switch controls the ads. */
    public boolean ffj() {
        return config != null && config.getMaterial() != null && config.getMaterial().isRiskSwitch();
    }

    /** Whether the framework runs in debug mode (the push SDK's debug switch). */
    public boolean ffe() {
        return com.daltedex.business.bbase.fff();
    }

    /** The token an earlier activation client left in the account configuration: none is kept there, so "". */
    public String fft() {
        return "";
    }

    /** The app's version code, written beside its version name in a feedback mail (EmailFeedback). */
    public String fff() {
        android.content.Context context = com.daltedex.business.bbase.ffc();
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the activation client runs against a test account: the account configuration has no such flag. */
    public boolean ffn() {
        return false;
    }
}
