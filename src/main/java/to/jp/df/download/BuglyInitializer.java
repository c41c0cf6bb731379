/*
 * Sets up Bugly crash reporting and upgrade checks as a task queued on bbase.tasks. start() goes
 * through Companion.ensureInstance, which creates the single instance and adds it to the task
 * list; the real work waits until that task's run() is called. run() reads the account's Bugly
 * settings, marks development devices, sets the channel, copies upgrade state onto Beta, and only
 * then calls Bugly.init with a ChannelStrategy.
 */
package to.jp.df.download;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public final class BuglyInitializer extends PushTask {

    /**
     * Volatile so a thread that sees a non-null value in the unlocked first check of
     * ensureInstance also sees a fully constructed object.
     */
    private static volatile BuglyInitializer sInstance;
    public static final Companion Companion = new Companion((ConstructorMarker) null);

    private BuglyInitializer() {
    }

    public BuglyInitializer(ConstructorMarker marker) {
        this();
    }

    public static final BuglyInitializer getInstance() {
        return sInstance;
    }

    public static final void setInstance(BuglyInitializer instance) {
        sInstance = instance;
    }

    @Override
    public void run() {
        AccountConfig accConfig = bbase.account();
        Checks.checkNotNull(accConfig, StringDecoder.decode(""));
        AccountConfig.BuglyBean bugly = accConfig.getBugly();
        // A missing Bugly section or app id leaves Bugly uninitialised and raises no error.
        if (bugly != null) {
            String appId = bugly.getAppId();
            if (appId != null) {
                CrashReport.setIsDevelopmentDevice(bbase.app(), bbase.isDebug());
                CrashReport.setAppChannel(bbase.app(), bbase.channel());
                // Beta settings are applied before Bugly.init so they are already in place when
                // init runs.
                applyBetaConfig();
                Bugly.init(bbase.app(), appId, bbase.isDebug(), new ChannelStrategy());
            }
        }
    }

    private final void applyBetaConfig() {
        // When the upgrade state is null, every Beta setting keeps whatever value it already had.
        UpgradeState state = bbase.upgrade().getState();
        if (state != null) {
            Beta.autoInit = state.getUpgradeAvailable();
            Beta.autoCheckUpgrade = state.getSilentMode();
            Beta.upgradeCheckPeriod = state.getFileSize();
            Beta.initDelay = state.getLastCheckTime();
            Beta.largeIconId = state.getVersionCode();
            Beta.smallIconId = state.getTaskId();
            Beta.defaultBannerId = state.getUpgradeMode();
            Beta.storageDir = state.getApkFile();
            Beta.showInterruptedStrategy = state.getForceUpdate();
            Beta.canShowUpgradeActs = state.getActivityClasses();
            Beta.upgradeDialogLayoutId = state.getBannerType();
            Beta.tipsDialogLayoutId = state.getRetryCount();
            Beta.enableNotification = state.getDownloadOnWifi();
            Beta.autoDownloadOnWifi = state.getInstalled();
            Beta.canShowApkInfo = state.getAutoCheck();
            Beta.upgradeDialogLifecycleListener = state.getUpgradeListener();
        }
    }

    public static final void start() {
        Companion.ensureInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * creating an instance. The add to bbase.tasks runs on every call, including when the
         * instance already existed.
         */
        public final void ensureInstance() {
            BuglyInitializer buglyInitializer = BuglyInitializer.getInstance();
            if (buglyInitializer == null) {
                synchronized (this) {
                    buglyInitializer = BuglyInitializer.getInstance();
                    if (buglyInitializer == null) {
                        buglyInitializer = new BuglyInitializer((ConstructorMarker) null);
                        BuglyInitializer.setInstance(buglyInitializer);
                    }
                }
            }
            bbase.tasks.add(buglyInitializer);
        }
    }
}
