/*
 * Builds and posts the system notification for one download task from the status, byte counts,
 * title and task id held by BaseNotifier. sendNotification is the entry point: it throttles one
 * raw status, passes the result of buildNotification to postNotification, and swallows any
 * exception. buildNotification maps the raw status through DownloadUtils2.convertStatus, then
 * picks the icon, the ongoing flag and the DownloadHandleService pending intents for the converted
 * status. It then fills either plain builder text (API 8 and lower) or a custom RemoteViews layout
 * whose view ids are looked up by name at runtime. updateTaskInfo refreshes savePath, fileName and
 * mimeType, which later builds read for the APK check and the speed-view rule.
 */
package to.jp.df.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

public class DownloadNotification extends BaseNotifier {

    /**
     * Passed with fileName to DownloadUtils2.isApkNotNewer when a task with raw status -3 is
     * described.
     */
    private String savePath;
    private String fileName;
    /**
     * Passed to DownloadUtils2.isJsonFlagEnabled to decide whether the speed view is hidden.
     */
    private String mimeType;
    /**
     * Holds the application context, whose lifetime matches the process, so this notifier keeps no
     * shorter-lived context alive.
     */
    private Context context;
    private Resources resources;
    /**
     * Wall-clock time in milliseconds of the last throttled post; starting at 0 lets the first
     * throttled update pass the 500 ms check.
     */
    private long lastUpdateTime = 0;

    /**
     * Resources are taken from the application context once and reused for every string lookup in
     * later builds.
     */
    public DownloadNotification(Context context, int i, String s, String savePath, String fileName,String mimeType) {
        super(i, s);
        this.savePath = savePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.context = context.getApplicationContext();
        this.resources = this.context.getResources();
    }

    /**
     * After the base update, overwrites savePath, fileName and mimeType with ffs(), ffo() and
     * fec() of the given info, so the next build uses the current values.
     */
    @Override
    public void updateTaskInfo(c downloadInfo) {
        super.updateTaskInfo(downloadInfo);
        this.savePath = downloadInfo.ffs();
        this.fileName = downloadInfo.ffo();
        this.mimeType = downloadInfo.fec();
    }

    /**
     * When ClassAvailability reports available and the raw status is 4, posts at most once per 500
     * ms and drops the calls in between; any other status, or an unavailable check, posts on every
     * call.
     */
    @Override
    protected void sendNotification(a baseException, boolean z) {
        if (this.context == null) {
            return;
        }
        try {
            if (ClassAvailability.isAvailable()) {
                if(getStatus() == 4) {
                    // Example: a post at 10 000 sets the reference; a call at 10 300 is dropped
                    // (300 ms); one at 10 600 posts (600 > 500) and becomes the new reference.
                    if(System.currentTimeMillis() - lastUpdateTime > 500) {
                        lastUpdateTime = System.currentTimeMillis();
                        postNotification(buildNotification(baseException, z));
                    }
                } else {
                    postNotification(buildNotification(baseException, z));
                }
            } else {
                postNotification(buildNotification(baseException, z));
            }
        } catch (Exception e) {
            // Any exception from building or posting is printed and swallowed, so a failed update
            // never reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the converted status is 0 or the custom layout resource is not found,
     * otherwise the built notification. Converted statuses 1 and 4 share one path (ongoing,
     * progress shown), 2 shows progress without being ongoing, and 3 is dismissible with
     * auto-cancel.
     */
    private Notification buildNotification(a baseException, boolean z) {
        // The value of DownloadCenter's getFileDir() serves as the channel id; on API 26 and
        // higher, an empty value is replaced by the id from ensureNotificationChannel.
        String notificationChannelId = DownloadCenter.getInstance().getFileDir();
        NotificationCompat.Builder builder;
        //兼容处理
        if (Build.VERSION.SDK_INT < 26) {
            // Below API 26 notifications have no channels, so the builder is created without one.
            builder = new NotificationCompat.Builder(this.context);
        } else {
            if (TextUtils.isEmpty(notificationChannelId)) {
                notificationChannelId = DownloadUtils2.ensureNotificationChannel(this.context);
            }
            try {
                if (DownloadCenter.getInstance().getReporter() != null) {
                    // When a reporter is set, it creates the builder for this channel.
                    builder = DownloadCenter.getInstance().getReporter().createBuilder(this.context,notificationChannelId);
                } else {
                    builder = new NotificationCompat.Builder(this.context, notificationChannelId);
                }
            } catch (NoSuchMethodError e) {
                builder = new NotificationCompat.Builder(this.context);
            }
        }

        // Uses the base class's notify time as the notification timestamp.
        builder.setWhen(getNotifyTime());
        int status = this.getStatus();
        int convertedStatus = DownloadUtils2.convertStatus(status);
        // Raw statuses that convert to 0 get no notification at all.
        if (convertedStatus == 0) {
            return null;
        }
        int taskId = this.getTaskId();
        //图标
        int iconResId = 0;
        // The icon is looked up once for 1 and 4 and separately for 2 and for 3. For any other
        // value iconResId stays 0 and no small icon is set; the same id is later put into the
        // layout's image view.
        if (convertedStatus == 1  || convertedStatus == 4) {
            iconResId = ResourceIdUtils.getResIdInPackage(this.context, StringDecoder.decode(""), StringDecoder.decode(""));
        }  else if (convertedStatus == 2) {
            iconResId = ResourceIdUtils.getResIdInPackage(this.context, StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (convertedStatus == 3) {
            iconResId = ResourceIdUtils.getResIdInPackage(this.context, StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (iconResId != 0) {
            builder.setSmallIcon(iconResId);
        }
        //常驻状态及intent
        if (convertedStatus != 1 && convertedStatus != 4 && convertedStatus != 2) {
            // Converted 3 is dismissible: both a tap and a swipe send DownloadHandleService the
            // task id and converted status. The tap action is chosen by whether the raw status is
            // -1 or -4.
            if (convertedStatus == 3) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                String str = (status == -1 || status == -4) ? StringDecoder.decode("") : StringDecoder.decode("");
                Intent intent2 = new Intent(this.context, DownloadHandleService.class);
                intent2.setAction(str);
                intent2.putExtra(StringDecoder.decode(""), taskId);
                intent2.putExtra(StringDecoder.decode(""), convertedStatus);
                // Using the task id as the request code with FLAG_UPDATE_CURRENT gives each task
                // its own PendingIntent and replaces its extras when the same task is posted
                // again. FLAG_IMMUTABLE stops receivers from altering it.
                builder.setContentIntent(PendingIntent.getService(this.context, taskId, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                Intent intent3 = new Intent(this.context, DownloadHandleService.class);
                intent3.setAction(StringDecoder.decode(""));
                intent3.putExtra(StringDecoder.decode(""), taskId);
                intent3.putExtra(StringDecoder.decode(""), convertedStatus);
                builder.setDeleteIntent(PendingIntent.getService(this.context, taskId, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else {
            // Converted 1, 4 and 2 get only a content intent; 1 and 4 stay ongoing, while 2 is
            // neither ongoing nor auto-cancelled.
            Intent intent = new Intent(this.context, DownloadHandleService.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), taskId);
            intent.putExtra(StringDecoder.decode(""), convertedStatus);
            PendingIntent pendingIntent = PendingIntent.getService(this.context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(convertedStatus == 1 || convertedStatus == 4 );
            builder.setAutoCancel(false);

        }
        //title content progress
        long downloadedBytes = getDownloadedBytes();
        long totalBytes = getTotalBytes();
        int resId;
        String progressMsg = null;
        int max = 0;
        if (convertedStatus == 1 || convertedStatus == 4 ) {
            // The percent uses truncating integer division, so 250 of 1000 bytes gives 25. When
            // the total is 0 or less, max stays 0 and no progress message is made, which also
            // avoids dividing by zero.
            if (totalBytes > 0) {
                max = (int) ((downloadedBytes * 100) / totalBytes);
                resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                // The percent is the format argument; a missing resource leaves progressMsg null,
                // so no content text comes from it.
                progressMsg = resId != 0 ? this.resources.getString(resId, max) : null;
            }
        }
        String title = getTitle();
        // An empty title is replaced by a resource string; if that resource is missing, the title
        // stays empty.
        if (TextUtils.isEmpty(title)) {
            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
            if(resId != 0) {
                title = this.resources.getString(resId);
            }
        }
        RemoteViews remoteViews = null;
        // Plain builder path, run only on API 8 or lower; each branch below overwrites the
        // progress message as content text.
        if (Build.VERSION.SDK_INT <= 8) {
            builder.setContentTitle(title);
            builder.setContentText(progressMsg);
            if (convertedStatus == 1 || convertedStatus == 4 ) {
                builder.setContentInfo(null);
                builder.setProgress(100, max, false);
            } else if (convertedStatus == 2) {
                resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                if(resId != 0) {
                    builder.setContentText(this.resources.getString(resId));
                }
            } else if (convertedStatus == 3) {
                if ((getStatus() == -1 || getStatus() == -4)) {
                    // An exception whose a() returns 1006 selects a different string than any
                    // other exception or no exception.
                    if (baseException != null && baseException.a() == 1006) {
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        if (resId != 0) {
                            builder.setContentText(this.resources.getString(resId));
                        }
                    } else {
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        if(resId != 0) {
                            builder.setContentText(this.resources.getString(resId));
                        }
                    }
                } else if (getStatus() == -3) {
                    c downloadInfo = DownloadManager2.getInstance(DownloadRuntime.getAppContext()).getTaskInfo(taskId);
                    // For raw status -3, when fkb() equals the decoded name, isApkNotNewer on
                    // savePath and fileName picks between two strings. Otherwise a default string
                    // is used, replaced by another when DownloadController holds a monitor for
                    // this task.
                    if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.fkb()) && downloadInfo.fkb().equals(StringDecoder.decode(""))) {
                        boolean isApkNotNewer = DownloadUtils2.isApkNotNewer(this.context, this.savePath, this.fileName);
                        if (isApkNotNewer) {
                            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                            if(resId != 0) {
                                builder.setContentText(this.resources.getString(resId));
                            }
                        } else {
                            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                            if(resId != 0) {
                                builder.setContentText(this.resources.getString(resId));
                            }
                        }
                    } else {
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));

                        if (DownloadController.getInstance().getTaskMonitor(taskId) != null) {
                            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        }

                        if(resId != 0) {
                            builder.setContentText(this.resources.getString(resId));
                        }
                    }
                }
            }
        } else {
            // Custom layout path: if the layout resource is not found, the whole build returns
            // null.
            resId = ResourceIdUtils.getResIdFast(this.context, StringDecoder.decode(""));
            remoteViews = resId == 0 ? null : new RemoteViews(this.context.getPackageName(), resId);
            if (remoteViews == null) {
                return null;
            }

            // Above API 20, when DownloadUtils2 reports the default accent color, a color resource
            // is applied to a layout view through setInt. Any Throwable here is ignored, so a
            // styling problem never stops the build.
            if (Build.VERSION.SDK_INT > 20) {
                try {
                    if(DownloadUtils2.isAccentColorDefault(this.context)) {
                        resId = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                        int resId3 = ResourceIdUtils.getResIdCompat(this.context, StringDecoder.decode(""));
                        if (resId != 0 && resId3 != 0) {
                            remoteViews.setInt(resId, StringDecoder.decode(""), this.context.getResources().getColor(resId3));
                        }
                    }
                } catch (Throwable th) {
                    // ignore
                }
            }
            // A tap on the clickable view sends DownloadHandleService the title, task id and
            // converted status, with the same per-task request code as the other intents.
            Intent intent4 = new Intent(this.context, DownloadHandleService.class);
            intent4.setAction(StringDecoder.decode(""));
            intent4.putExtra(StringDecoder.decode(""), this.getTitle());
            intent4.putExtra(StringDecoder.decode(""), taskId);
            intent4.putExtra(StringDecoder.decode(""), convertedStatus);
            resId = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (resId != 0) {
                remoteViews.setOnClickPendingIntent(resId, PendingIntent.getService(this.context, taskId, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            int resId4 = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (resId4 != 0) {
                remoteViews.setTextViewText(resId4, title);
            }
            int resId5 = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (resId5 != 0) {
                // z becomes the bar's indeterminate flag; max is the percent computed above, or 0
                // outside converted 1 and 4 and whenever the total is unknown.
                remoteViews.setProgressBar(resId5, 100, max, z);
            }
            int resId6 = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (resId6 != 0) {
                remoteViews.setImageViewResource(resId6, iconResId);
            }

            // line1, line2 and num start empty and are written at the end into five text views,
            // line1 and line2 into two views each. Any branch that leaves one unset blanks its
            // views.
            String line1 = "";
            String line2 = "";
            String num = "";
            if(convertedStatus == 1 || convertedStatus == 4 ) {
                // line1 is the formatted downloaded size, a decoded separator, then the formatted
                // total size.
                line1 = DownloadUtils2.formatFileSize(getDownloadedBytes()) + StringDecoder.decode("") + DownloadUtils2.formatFileSize(getTotalBytes());
                if (convertedStatus == 1) {
                    resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                } else {
                    resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                }
                if (resId != 0) {
                    line2 = this.context.getResources().getString(resId);
                }
                resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                if (resId != 0) {
                    num = this.context.getResources().getString(resId);
                }

                int REDOWNLOAD = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (REDOWNLOAD != 0) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    remoteViews.setViewVisibility(REDOWNLOAD, 0);
                }
                int CANCELBTN = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (CANCELBTN != 0) {
                    remoteViews.setViewVisibility(CANCELBTN, 8);
                }
                int PROGRESS = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (PROGRESS != 0) {
                    remoteViews.setViewVisibility(PROGRESS, 0);
                }
                int BARNETSPEED = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (BARNETSPEED != 0) {
                    // The speed view is hidden below API 11 or when isJsonFlagEnabled holds for
                    // mimeType, and shown otherwise.
                    if (Build.VERSION.SDK_INT < 11 || DownloadUtils2.isJsonFlagEnabled(this.mimeType)) {
                        remoteViews.setViewVisibility(BARNETSPEED,8);
                    } else {
                        remoteViews.setViewVisibility(BARNETSPEED, 0);
                    }
                }
            } else if (convertedStatus == 2) {

                // Converted 2 uses the same size line as 1 and 4, but hides both buttons and keeps
                // the progress view shown.
                line1 = DownloadUtils2.formatFileSize(getDownloadedBytes()) + StringDecoder.decode("") + DownloadUtils2.formatFileSize(getTotalBytes());
                resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                if (resId != 0) {
                    line2 = this.context.getResources().getString(resId);
                }
                resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                if (resId != 0) {
                    num =  this.context.getResources().getString(resId);
                }

                int REDOWNLOAD =ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (REDOWNLOAD!= 0) {
                    remoteViews.setViewVisibility(REDOWNLOAD, 8);
                }
                int CANCELBTN = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (CANCELBTN != 0) {
                    remoteViews.setViewVisibility(CANCELBTN, 8);
                }
                int PROGRESS = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (PROGRESS != 0) {
                    remoteViews.setViewVisibility(PROGRESS, 0);
                }
                int BARNETSPEED = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (BARNETSPEED != 0) {
                    if (Build.VERSION.SDK_INT < 11 || DownloadUtils2.isJsonFlagEnabled(this.mimeType)) {
                        remoteViews.setViewVisibility(BARNETSPEED,8);
                    } else {
                        remoteViews.setViewVisibility(BARNETSPEED, 0);
                    }
                }


            } else if (convertedStatus == 3) {

                // For raw -1 and -4, line1 is cleared, so the size views show nothing.
                if ((getStatus() == -1 || getStatus() == -4)) {

                    int REDOWNLOAD =ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                    if (REDOWNLOAD!= 0) {
                        remoteViews.setViewVisibility(REDOWNLOAD, 8);
                    }

                    if (baseException != null && baseException.a() == 1006) {
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        if (resId != 0) {
                            line2 = this.context.getResources().getString(resId);
                        }
                    } else {
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        if (resId != 0) {
                            line2 = this.context.getResources().getString(resId);
                        }
                    }
                    resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                    if (resId != 0) {
                        num =  this.context.getResources().getString(resId);
                    }
                    line1 = "";
                } else if (getStatus() == -3) {

                    // For raw -3, line1 shows only the total size.
                    line1 = DownloadUtils2.formatFileSize(getTotalBytes());

                    c info = DownloadManager2.getInstance(DownloadRuntime.getAppContext()).getTaskInfo(taskId);

                    if (info != null && !TextUtils.isEmpty(info.fkb()) && info.fkb().equals(StringDecoder.decode(""))) {
                        if (DownloadUtils2.isApkNotNewer(this.context, this.savePath, this.fileName)) {
                            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        } else {
                            resId =ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                            if (resId != 0) {
                                builder.setContentText(this.resources.getString(resId));
                            }
                        }
                    } else {
                        // The default string id is replaced only when DownloadController holds a
                        // monitor for this task; line2 then takes whichever id is left.
                        resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        if (DownloadController.getInstance().getTaskMonitor(taskId) != null) {
                            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                        }

                    }
                    if (resId != 0) {
                        line2 = this.context.getResources().getString(resId);
                    }
                    resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
                    if (resId != 0) {
                        num = this.context.getResources().getString(resId);
                    }
                }
                // Whatever the raw status, converted 3 ends with REDOWNLOAD, the progress view and
                // the speed view gone and CANCELBTN shown.
                int REDOWNLOAD = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (REDOWNLOAD != 0) {
                    remoteViews.setViewVisibility(REDOWNLOAD, 8);
                }
                int CANCELBTN = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (CANCELBTN != 0) {
                    remoteViews.setViewVisibility(CANCELBTN, 0);
                }
                int PROGRESS = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (PROGRESS != 0) {
                    remoteViews.setViewVisibility(PROGRESS, 8);
                }
                int BARNETSPEED = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
                if (BARNETSPEED != 0) {
                    remoteViews.setViewVisibility(BARNETSPEED, 8);
                }
            }
            int PHONE_BAR_UPN_TV = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (PHONE_BAR_UPN_TV != 0) {
                remoteViews.setTextViewText(PHONE_BAR_UPN_TV, line1);
            }
            int PHONE_TV1_BI = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (PHONE_TV1_BI != 0) {
                remoteViews.setTextViewText(PHONE_TV1_BI, line2);
            }
            int PHONE_TV1_BIT2 = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (PHONE_TV1_BIT2 != 0) {
                remoteViews.setTextViewText(PHONE_TV1_BIT2, line1);
            }
            int PHONE_TV2_MB2 = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (PHONE_TV2_MB2 != 0) {
                remoteViews.setTextViewText(PHONE_TV2_MB2, line2);
            }
            int PHONE_TV3_NS = ResourceIdUtils.getResIdSafe(this.context, StringDecoder.decode(""));
            if (PHONE_TV3_NS != 0) {
                remoteViews.setTextViewText(PHONE_TV3_NS, num);
            }
        }
        // For 1 and 4 the ongoing flag is also ORed into the built notification, so it carries the
        // flag alongside setOngoing.
        Notification notification = builder.build();
        if (convertedStatus == 1 || convertedStatus == 4) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        if (Build.VERSION.SDK_INT > 8 && remoteViews != null) {
            // Attaching the RemoteViews after build makes the custom layout the content view;
            // remoteViews is never null once that path has run.
            notification.contentView = remoteViews;
        }
        return notification;
    }

    /**
     * Rounds a duration to the nearest whole unit and formats it with a resource string: hours
     * from one hour up, minutes from one minute up, seconds below that. A missing resource yields
     * an empty string. Example: 5 400 000 ms gives (5 400 000 + 1 800 000) / 3 600 000 = 2 hours.
     */
    private CharSequence formatTime(Resources resources, long millis) {
        int resId = 0;
        if (millis >= 3600000) {
            int hours = (int) ((millis + 1800000) / 3600000);
            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
            if (resId != 0) {
                return resources.getString(resId, hours);
            }
            return "";
        } else if (millis >= 60000) {
            // Adding half a unit before dividing rounds to the nearest unit: 89 999 ms gives 119
            // 999 / 60 000 = 1 minute, while 90 000 ms gives 2.
            int minutes = (int) ((30000 + millis) / 60000);
            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
            if (resId != 0) {
                return resources.getString(resId, minutes);
            }
            return "";
        } else {
            // 1 499 ms gives 1 999 / 1000 = 1 second, and 1 500 ms gives 2.
            int seconds = (int) ((millis + 500) / 1000);
            resId = ResourceIdUtils.getResIdLookup(this.context, StringDecoder.decode(""));
            if(resId != 0) {
                return resources.getString(resId, seconds);
            }
            return "";
        }
    }

}
