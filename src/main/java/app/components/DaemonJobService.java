package app.components;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import daltedex.bbase.daemon.core.DaemonConfigManager;

import to.jp.df.download.StringDecoder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DaemonJobService extends JobService {

    private static final int BBASE_JOB_ID = 1;

    private void scheduleJob() {
        JobScheduler scheduler = (JobScheduler) getSystemService(StringDecoder.decode(""));
        if (scheduler != null) {
            try {
                JobInfo.Builder builder = new JobInfo.Builder(BBASE_JOB_ID, new ComponentName(this, DaemonJobService.class));
                builder.setPersisted(true);
                builder.setRequiresCharging(false);
                builder.setRequiresDeviceIdle(false);
                builder.setMinimumLatency(1000 * 3);
                builder.setOverrideDeadline(1000 * 10);
                scheduler.schedule(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        DaemonConfigManager.instance().startPollingService(getApplicationContext());

        scheduleJob();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_STICKY;
    }
}
