package to.jp.df.download;

/**
 * The event tags and labels an app download reports its clicks and states under, and the switches for them.
 */
public interface AdEvent2 {
    String getEventTag();

    String getClickTag();

    String getSourceTag();

    String getDurationTag();

    String getEventKey();

    String getEventName();

    String getLabel();

    String getLogExtra();

    String getStartLabel();

    String getStartDetail();

    String getPauseLabel();

    String getPauseDetail();

    String getCancelLabel();

    String getCancelDetail();

    String getOpenLabel();

    String getOpenDetail();

    String getFailLabel();

    String getFailDetail();

    String getSuccessLabel();

    String getSuccessDetail();

    String getInstallLabel();

    String getInstallDetail();

    String getStatLabel();

    Object getPayload();

    int getType();

    boolean isEnabled();

    boolean isVerbose();

    boolean isDurationEnabled();

    boolean isPendingSaveEnabled();

    boolean isReportEnabled();

    boolean isUploadEnabled();

    boolean isStatEnabled();

    boolean isSent();
}
