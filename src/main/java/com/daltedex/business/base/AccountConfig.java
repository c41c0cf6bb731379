package com.daltedex.business.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's account configuration for the framework: package, channel, policies, signing keys, ad materials (placements), usage upload,
 * push, experiments, init switches and the vendor keys. Read from the asset {@link #ASSET} (JSON); a missing
 * or unreadable asset gives the empty configuration.
 */
public class AccountConfig {
    public static final String ASSET = "bbase_account_config.json";

    @SerializedName("pkg")
    private String pkg;
    @SerializedName("manifest_pkg")
    private String manifestPkg;
    @SerializedName("channel")
    private String channel;
    @SerializedName("privacy_policy")
    private String privacyPolicy;
    @SerializedName("user_agreement")
    private String userAgreement;
    @SerializedName("signature_keys")
    private ArrayList<String> signatureKeys;
    @SerializedName("material")
    private MaterialDataBean material = new MaterialDataBean();
    @SerializedName("usage")
    private UsageBean usage = new UsageBean();
    @SerializedName("lamech")
    private LamechBean lamech = new LamechBean();
    @SerializedName("ezalter")
    private EzalterBean ezalter;
    @SerializedName("init")
    private InitBean init = new InitBean();
    @SerializedName("umeng")
    private UmengBean umeng;
    @SerializedName("tt_app_log")
    private TTAppLogBean ttAppLog;
    @SerializedName("bugly")
    private BuglyBean bugly;

    public static AccountConfig load(Context context) {
        AccountConfig config = null;
        try (InputStream in = context.getAssets().open(ASSET);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, AccountConfig.class);
        } catch (Exception ignored) {
            // no configuration shipped
        }
        if (config == null) {
            config = new AccountConfig();
        }
        if (TextUtils.isEmpty(config.pkg)) {
            config.pkg = context.getPackageName();
        }
        if (TextUtils.isEmpty(config.manifestPkg)) {
            config.manifestPkg = context.getPackageName();
        }
        if (config.material == null) config.material = new MaterialDataBean();
        if (config.usage == null) config.usage = new UsageBean();
        if (config.lamech == null) config.lamech = new LamechBean();
        if (config.init == null) config.init = new InitBean();
        return config;
    }

    /** A material can be used when it has a placement id and a type. */
    public static boolean isMaterialCanUse(MaterialBean bean) {
        return bean != null && bean.getDavinciId() > 0 && !TextUtils.isEmpty(bean.getType());
    }

    public String getPkg() {
        return pkg;
    }

    public String getManifestPkg() {
        return manifestPkg;
    }

    public String getChannel() {
        return channel;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    /** The trusted signing keys, null when none are configured. */
    public ArrayList<String> getSignatureKeys() {
        return signatureKeys;
    }

    public MaterialDataBean getMaterial() {
        return material;
    }

    public UsageBean getUsage() {
        return usage;
    }

    public LamechBean getLamech() {
        return lamech;
    }

    public EzalterBean getEzalter() {
        return ezalter;
    }

    public InitBean getInit() {
        return init;
    }

    public UmengBean getUmeng() {
        return umeng;
    }

    public TTAppLogBean getTtAppLog() {
        return ttAppLog;
    }

    public BuglyBean getBugly() {
        return bugly;
    }

    /** The ad placements by role. */
    public static class MaterialDataBean {
        @SerializedName("enter")
        private MaterialBean enter;
        @SerializedName("exit")
        private MaterialBean exit;
        @SerializedName("enterskip")
        private MaterialBean enterskip;
        @SerializedName("luckwind")
        private MaterialBean luckwind;
        @SerializedName("resume")
        private MaterialBean resume;
        @SerializedName("others")
        private List<MaterialBean> others = new ArrayList<>();
        @SerializedName("risk_switch")
        private boolean riskSwitch;

        public MaterialBean getEnter() {
            return enter;
        }

        public MaterialBean getExit() {
            return exit;
        }

        public MaterialBean getEnterskip() {
            return enterskip;
        }

        public MaterialBean getLuckwind() {
            return luckwind;
        }

        public MaterialBean getResume() {
            return resume;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }

        /** Whether the mediation asks the server's risk switch before loading ads. */
        public boolean isRiskSwitch() {
            return riskSwitch;
        }
    }

    /** One ad placement: its id, type (MaterialType name), load count and banner size. */
    public static class MaterialBean {
        @SerializedName("davinci_id")
        private int davinciId;
        @SerializedName("type")
        private String type;
        @SerializedName("load_count")
        private String loadCount;
        @SerializedName("banner_size")
        private String bannerSize;
        @SerializedName("mediation")
        private JsonObject mediation;
        @SerializedName("function_config")
        private JsonObject functionConfig;

        public int getDavinciId() {
            return davinciId;
        }

        public void setDavinciId(int davinciId) {
            this.davinciId = davinciId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLoadCount() {
            return loadCount;
        }

        public String getBannerSize() {
            return bannerSize;
        }

        /** The placement's mediation config (its waterfall of ad sources, see MaterialSource), or null. */
        public String getMediation() {
            return mediation == null ? null : mediation.toString();
        }

        /** The placement's backup function config (impression and click limits), or null. */
        public String getFunctionConfig() {
            return functionConfig == null ? null : functionConfig.toString();
        }
    }

    public static class UsageBean {
        @SerializedName("usage_type")
        private String usage_type;
        @SerializedName("realtime_upload_time")
        private long realtimeUploadTime;

        public String getUsage_type() {
            return usage_type;
        }

        public long getRealtimeUploadTime() {
            return realtimeUploadTime;
        }
    }

    public static class LamechBean {
        @SerializedName("lamech_pull_switch")
        private boolean lamechPullSwitch;

        public boolean isLamechPullSwitch() {
            return lamechPullSwitch;
        }
    }

    public static class EzalterBean {
        @SerializedName("auto_trigger_divs")
        private ArrayList<String> autoTriggerDivs;

        public ArrayList<String> getAutoTriggerDivs() {
            return autoTriggerDivs;
        }
    }

    public static class InitBean {
        @SerializedName("switches")
        private boolean switches;
        @SerializedName("anticheat")
        private boolean anticheat;

        public boolean isSwitches() {
            return switches;
        }

        public boolean isAnticheat() {
            return anticheat;
        }
    }

    public static class UmengBean {
        @SerializedName("app_key")
        private String appKey;
        @SerializedName("message_secret")
        private String messageSecret;

        public String getAppKey() {
            return appKey;
        }

        public String getMessageSecret() {
            return messageSecret;
        }
    }

    public static class TTAppLogBean {
        @SerializedName("app_id")
        private String appId;
        @SerializedName("app_name")
        private String appName;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }
    }

    public static class BuglyBean {
        @SerializedName("app_id")
        private String appId;

        public String getAppId() {
            return appId;
        }
    }
}
