package to.jp.df.download;

import com.ss.android.socialbase.downloader.a.g;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * What an app download is asked for (MessageInfo builds one). The download layer reads it under its own names,
 * given below as the fields of the model they are: the model id (start time), its extra value (end time), the
 * download URL (also read as the package), the app name, the log extra (title), the save directory (message), the
 * version (priority / type), the deep link (action), the headers (attributes).
 */
public interface DownloadRequest {
    long getStartTime();

    long getEndTime();

    String getName();

    String getSource();

    String getLabel();

    Map<String, String> getAttributes();

    boolean isVisible();

    boolean isClickable();

    boolean isSticky();

    String getMessage();

    boolean isAutoClose();

    int getPriority();

    String getType();

    boolean isEnabled();

    String getTitle();

    String getUrl();

    ActionInfo getAction();

    List<String> getTags();

    JSONObject getExtras();

    int getCount();

    TrackerConfig getConfig();

    boolean isImportant();

    UriResolver getMeta();

    default long getId() {
        return getStartTime();
    }

    default long getTaskId() {
        return getStartTime();
    }

    default long getDownloadId() {
        return getStartTime();
    }

    default long getTotalBytes() {
        return getEndTime();
    }

    default long getExtraValue() {
        return getEndTime();
    }

    default String getKey() {
        return getUrl();
    }

    /** The download layer keys and fetches an app download by this (the download URL). */
    default String getPackageName() {
        return getUrl();
    }

    default String getAppName() {
        return getName();
    }

    default String getLogExtra() {
        return getTitle();
    }

    default String getSavePath() {
        return getMessage();
    }

    default String getUserAgent() {
        return getLabel();
    }

    default String getExtraUrl() {
        return getLabel();
    }

    default int getVersionCode() {
        return getPriority();
    }

    default String getVersionName() {
        return getType();
    }

    default String getSignature() {
        return getLabel();
    }

    default int getVersion() {
        return getPriority();
    }

    default Map<String, String> getHeaders() {
        return getAttributes();
    }

    default ActionInfo getActionInfo() {
        return getAction();
    }

    default ActionInfo getExtra() {
        return getAction();
    }

    default ActionInfo getLinkInfo() {
        return getAction();
    }

    default String getDeepLinkUrl() {
        ActionInfo action = getAction();
        return action == null ? null : action.getUrl();
    }

    default JSONObject getExtraJson() {
        return getExtras();
    }

    default boolean isVerbose() {
        return isImportant();
    }

    /** Show the download's notification. */
    default boolean isHideNotification() {
        return isVisible();
    }

    default boolean isAutoInstall() {
        return isAutoClose();
    }

    /** The download belongs to an ad. */
    default boolean isSupported() {
        return isEnabled();
    }

    default boolean getAdFlag() {
        return isEnabled();
    }

    default g getDownloadPolicy() {
        return g.a;
    }
}
