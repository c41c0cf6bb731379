package app.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.daltedex.business.bbase;

import java.util.Calendar;

import to.jp.df.download.IRemoteCommand;
import to.jp.df.download.PreferenceStore;
import to.jp.df.download.PrivacyManager;
import to.jp.df.download.StateListener;
import to.jp.df.download.StringDecoder;

/**
 * DailyCheckService：每日检查服务，处理每日检查并增加启动次数。
 * 用于处理每日检查，包括判断是否是新的一天，执行相关操作
 */
public class DailyCheckService extends Service {

    private static Calendar calendar = Calendar.getInstance();

    private final IRemoteCommand.Stub binder = new IRemoteCommand.Stub() {
        @Override
        public void trigger() throws RemoteException {
            if (bbase.ffm()) {
                return;
            }
            StateListener stateListener = bbase.fff.ffa().ffk();
            if (stateListener != null) {
                String versionLabel = StringDecoder.decode("") + bbase.ffe();
                bbase.fff(StringDecoder.decode(""), versionLabel);
                stateListener.onShow();
            }

            if (isFirstCheckToday()) {
                String firstCheckAt = StringDecoder.decode("");
                bbase.fff(StringDecoder.decode(""), firstCheckAt);
                PreferenceStore.getInstance().putLong4(StringDecoder.decode(""), System.currentTimeMillis());

                if (stateListener != null) {
                    stateListener.onStateChanged(true);
                }
            }

            // 是否为新的一天
            if (isNewDay()) {
                String newDayCheckAt = StringDecoder.decode("");
                bbase.fff(StringDecoder.decode(""), newDayCheckAt);
                PreferenceStore.getInstance().putLong4(StringDecoder.decode(""), System.currentTimeMillis());

                if (stateListener != null) {
                    stateListener.onStateChanged(false);
                }
                // 积累每日启动次数
                incrementLaunchCount();
            }
            boolean isSwitches = bbase.ffk().getInit().isSwitches();
            if (isSwitches) {

                bbase.ffb().ffe();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    //积累每日启动次数
    private void incrementLaunchCount() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        int currentCount = preferenceStore.getInt4(StringDecoder.decode(""), 0) + 1;
        PreferenceStore.getInstance().putInt3(StringDecoder.decode(""), currentCount);

        String userLaunchesPropertyKey = StringDecoder.decode("");
        bbase.ffp().fff(userLaunchesPropertyKey, currentCount);

        PrivacyManager privacyManager = PrivacyManager.getInstance(bbase.ffc());
        boolean isPermitted = privacyManager.resolveUsageCollect();

        String usageCollectKey = StringDecoder.decode("");
        bbase.ffp().fff(usageCollectKey, isPermitted ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    public boolean isFirstCheckToday() {
        long lastCheckedTime = PreferenceStore.getInstance().getLong4(FIRST_LAUNCH_KEY, 0L);
        if (System.currentTimeMillis() - lastCheckedTime < 0) {
            PreferenceStore.getInstance().putLong4(FIRST_LAUNCH_KEY, System.currentTimeMillis());
            }
        return System.currentTimeMillis() - lastCheckedTime > 24 * 60 * 60 * 1000L;
    }

    public boolean isNewDay() {
        return !isSameDay(PreferenceStore.getInstance().getLong4(SWITCH_KEY, 0L));
    }

    private static final String FIRST_LAUNCH_KEY = StringDecoder.decode("");
    private static final String SWITCH_KEY = StringDecoder.decode("");

    private static boolean isSameDay(long previousMillis) {
        calendar.setTimeInMillis(previousMillis);
        int previousYear = calendar.get(Calendar.YEAR);
        int previousMonth = calendar.get(Calendar.MONTH);
        int previousDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(System.currentTimeMillis());
        return previousYear == calendar.get(Calendar.YEAR)
            && previousMonth == calendar.get(Calendar.MONTH)
            && previousDay == calendar.get(Calendar.DAY_OF_MONTH);
    }
}
