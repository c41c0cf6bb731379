package to.jp.df.download;

/**
 * The event settings of an app download (which tags and labels its events use), built by SdkConfigBuilder.
 */
public class SdkConfig3 implements AdEvent2 {
    private final SdkConfigBuilder b;

    private SdkConfig3(SdkConfigBuilder builder) {
        this.b = builder;
    }

    @Override public String getEventTag() { return b.channel; }
    @Override public String getClickTag() { return b.category; }
    @Override public String getSourceTag() { return b.region; }
    @Override public String getDurationTag() { return b.logEndpoint; }
    @Override public String getEventKey() { return b.appVersion; }
    @Override public String getEventName() { return b.storageDir; }
    @Override public String getLabel() { return b.storageDir; }
    @Override public String getLogExtra() { return b.sessionToken; }
    @Override public String getStartLabel() { return b.uploadPath; }
    @Override public String getStartDetail() { return b.deviceId; }
    @Override public String getPauseLabel() { return b.apiPath; }
    @Override public String getPauseDetail() { return b.packageName; }
    @Override public String getCancelLabel() { return b.host; }
    @Override public String getCancelDetail() { return b.signature; }
    @Override public String getOpenLabel() { return b.syncInterval; }
    @Override public String getOpenDetail() { return b.locale; }
    @Override public String getFailLabel() { return b.userId; }
    @Override public String getFailDetail() { return b.appKey; }
    @Override public String getSuccessLabel() { return b.appSecret; }
    @Override public String getSuccessDetail() { return b.appSecret; }
    @Override public String getInstallLabel() { return b.host; }
    @Override public String getInstallDetail() { return b.deviceId; }
    @Override public String getStatLabel() { return b.logEndpoint; }
    @Override public Object getPayload() { return null; }
    @Override public int getType() { return b.featureEnabled ? 0 : 1; }
    @Override public boolean isEnabled() { return b.featureEnabled; }
    @Override public boolean isVerbose() { return b.debugMode; }
    @Override public boolean isDurationEnabled() { return b.stats; }
    @Override public boolean isPendingSaveEnabled() { return b.autoSync; }
    @Override public boolean isReportEnabled() { return b.debugMode; }
    @Override public boolean isUploadEnabled() { return b.autoSync; }
    @Override public boolean isStatEnabled() { return b.stats; }
    @Override public boolean isSent() { return false; }

    public static class SdkConfigBuilder {
        private boolean featureEnabled = true;
        private boolean stats;
        private boolean autoSync;
        private boolean debugMode;
        private String channel;
        private String logEndpoint;
        private String region;
        private String uploadPath;
        private String deviceId;
        private String apiPath;
        private String category;
        private String sessionToken;
        private String packageName;
        private String appVersion;
        private String storageDir;
        private String host;
        private String signature;
        private String syncInterval;
        private String locale;
        private String userId;
        private String appKey;
        private String appSecret;

        public SdkConfigBuilder setFeatureEnabled(boolean value) { featureEnabled = value; return this; }
        public SdkConfigBuilder setStats(boolean value) { stats = value; return this; }
        public SdkConfigBuilder setAutoSync(boolean value) { autoSync = value; return this; }
        public SdkConfigBuilder setDebugMode(boolean value) { debugMode = value; return this; }
        public SdkConfigBuilder setChannel(String value) { channel = value; return this; }
        public SdkConfigBuilder setLogEndpoint(String value) { logEndpoint = value; return this; }
        public SdkConfigBuilder setRegion(String value) { region = value; return this; }
        public SdkConfigBuilder setUploadPath(String value) { uploadPath = value; return this; }
        public SdkConfigBuilder setDeviceId(String value) { deviceId = value; return this; }
        public SdkConfigBuilder setApiPath(String value) { apiPath = value; return this; }
        public SdkConfigBuilder setCategory(String value) { category = value; return this; }
        public SdkConfigBuilder setSessionToken(String value) { sessionToken = value; return this; }
        public SdkConfigBuilder setPackageName(String value) { packageName = value; return this; }
        public SdkConfigBuilder setAppVersion(String value) { appVersion = value; return this; }
        public SdkConfigBuilder setStorageDir(String value) { storageDir = value; return this; }
        public SdkConfigBuilder setHost(String value) { host = value; return this; }
        public SdkConfigBuilder setSignature(String value) { signature = value; return this; }
        public SdkConfigBuilder setSyncInterval(String value) { syncInterval = value; return this; }
        public SdkConfigBuilder setLocale(String value) { locale = value; return this; }
        public SdkConfigBuilder setUserId(String value) { userId = value; return this; }
        public SdkConfigBuilder setAppKey(String value) { appKey = value; return this; }
        public SdkConfigBuilder setAppSecret(String value) { appSecret = value; return this; }

        public SdkConfig3 build() {
            return new SdkConfig3(this);
        }
    }
}
