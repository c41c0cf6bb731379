/*
 * Read-only holder of upgrade state for the Bugly upgrade module. Each private field has a
 * matching getter and the class defines no setters, so the class itself never assigns a field.
 * Values come from whatever fills in the instance, and a newly constructed one reports false, zero
 * or null.
 */
package to.jp.df.download;

import android.app.Activity;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import java.io.File;
import java.util.List;

public class UpgradeState {
    private boolean upgradeAvailable;
    private boolean installed;
    private long fileSize;
    private int taskId;
    private boolean silentMode;
    private int upgradeMode;
    private File apkFile;
    private boolean autoCheck;
    /**
     * Listener for the upgrade dialog's lifecycle, typed to Bugly's UpgradeInfo.
     */
    private UILifecycleListener<UpgradeInfo> upgradeListener;
    /**
     * The getter returns this list itself, not a copy, so callers share and can change it.
     */
    private List<Class<? extends Activity>> activityClasses;
    private int bannerType;
    private int versionCode;
    private long lastCheckTime;
    private boolean forceUpdate;
    private int retryCount;
    private boolean downloadOnWifi;

    public boolean getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public boolean getSilentMode() {
        return silentMode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUpgradeMode() {
        return upgradeMode;
    }

    public File getApkFile() {
        return apkFile;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Returns the stored reference, which may be null when nothing has set it.
     */
    public List<Class<? extends Activity>> getActivityClasses() {
        return activityClasses;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean getDownloadOnWifi() {
        return downloadOnWifi;
    }

    public boolean getInstalled() {
        return installed;
    }

    public boolean getAutoCheck() {
        return autoCheck;
    }

    public UILifecycleListener<UpgradeInfo> getUpgradeListener() {
        return upgradeListener;
    }
}
