/*
 * A singleton that labels events, stamps them with the time and passes ReportBuilder objects to
 * AppContext's event reporter, plus a few reports that build their own payloads. Most report
 * methods ignore a null builder, set a label from StringDecoder and a time in seconds, then call
 * report with or without a true second argument. The two async methods run on a pool of five
 * threads and use PrefsHelper state per ad id to skip repeats. reportRecordList builds a payload
 * of device, network and record data, encodes and encrypts it on the same pool, and passes it to
 * the uploader.
 */
package com.bytedance.sdk.openadsdk.stats;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.ClickIdProvider;
import com.bytedance.sdk.openadsdk.core.CryptoUtil;
import com.bytedance.sdk.openadsdk.core.PrefsHelper;
import com.bytedance.sdk.openadsdk.core.SdkConfig2;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.model.AdRecord;
import com.bytedance.sdk.openadsdk.report.model.ReportBuilder;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.DeviceStatus2;
import com.bytedance.sdk.openadsdk.utils.DeviceStatusProvider;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class StatsReporter {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile StatsReporter instance;
    private ExecutorService executor;

    private StatsReporter() {
        // These five threads are shared by both async report methods and by reportRecordList.
        executor = Executors.newFixedThreadPool(5);
    }

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(ReportBuilder builder) {
        if (isNull(builder)) return;
        // The time is in whole seconds: for example, 1700000000123 ms becomes 1700000000.
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder);
    }

    public void reportPermissionState() {
        // Each permission or restriction flag is read from the custom controller and stored as 1
        // or 0 below.
        boolean restrictedMode = AdSdkManager.getInstance().getCustomController().alist();
        boolean locationPermission = AdSdkManager.getInstance().getCustomController().isCanUseLocation();
        boolean storagePermission = AdSdkManager.getInstance().getCustomController().isCanUseWriteExternal();
        boolean wifiPermission = AdSdkManager.getInstance().getCustomController().isCanUseWifiState();
        boolean phonePermission = AdSdkManager.getInstance().getCustomController().isCanUsePhoneState();
        JSONObject values = new JSONObject();
        try {
            values.put(StringDecoder.decode(""), locationPermission?1:0);
            values.put(StringDecoder.decode(""), restrictedMode?1:0);
            values.put(StringDecoder.decode(""), storagePermission?1:0);
            values.put(StringDecoder.decode(""), wifiPermission?1:0);
            values.put(StringDecoder.decode(""), phonePermission?1:0);
        } catch (Throwable ignore) {}
        ReportBuilder builder = ReportBuilder.newInstance().setLabel(StringDecoder.decode("")).setExtra(values.toString());
        // This passes false as the second argument, while impression, click and show reports pass
        // true.
        AppContext.getEventReporter().report(builder, false);
    }

    public void reportImpression(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportClick(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportShow(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportPlayEvent(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        // Unlike impression and click, this uses the one-argument report call.
        AppContext.getEventReporter().report(builder);
    }

    public void reportPlayProgress(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportDownloadStart(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportDownloadFinish(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder);
    }

    // Bit 2 marks a stored state, bit 1 holds the last reported bit.
    private boolean checkAndMarkReported(String adId, int reportBit) {
        PrefsHelper prefs = PrefsHelper.getInstance(AppContext.getContext());
        int state = prefs.getInt(adId, 0);
        // Worked example: stored 0 gives a report and stores reportBit+2. Stored 3 with reportBit
        // 1 is skipped because bit 1 already matches. Stored 3 with reportBit 0 reports and stores
        // 2. So a report goes out only on first use or when the bit changes.
        boolean shouldReport = (state & 2) == 0 || ((state & 1) != reportBit);
        if (shouldReport) {
            // reportBit is only ever 0 or 1 here, so the stored state is always 2 or 3.
            int newState = reportBit + 2;
            prefs.putInt(adId, newState);
        }
        return shouldReport;
    }

    public void reportAsyncPrimary(@NonNull ReportBuilder builder) {
        if (isNull(builder)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isNull(builder)) return;
                // Primary uses bit 1 and secondary uses bit 0, so for one ad id alternating calls
                // each report, while a repeat of the same kind is suppressed. The stored state
                // outlives the process because it goes through PrefsHelper.
                if (checkAndMarkReported(builder.getAdId(), 1)) {
                    builder.setLabel(StringDecoder.decode(""));
                    AppContext.getEventReporter().report(builder);
                }
            }
        });
    }

    public void reportAsyncSecondary(@NonNull ReportBuilder builder) {
        if (isNull(builder)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isNull(builder)) return;
                if (checkAndMarkReported(builder.getAdId(), 0)) {
                    builder.setLabel(StringDecoder.decode(""));
                    AppContext.getEventReporter().report(builder);
                }
            }
        });
    }

    public void reportWithoutTimestamp(@NonNull ReportBuilder builder) {
        if (isNull(builder)) return;
        // No timestamp is set here, so any time the caller set on the builder is kept.
        builder.setLabel(StringDecoder.decode(""));
        AppContext.getEventReporter().report(builder);
    }

    public void reportStandard(ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder);
    }

    public void reportRaw(@NonNull ReportBuilder builder) {
        if (isNull(builder)) return;
        // The label and timestamp are left exactly as the caller set them.
        AppContext.getEventReporter().report(builder);
    }

    public void reportTimed(@NonNull ReportBuilder builder) {
        if (isNull(builder)) return;
        builder.setLabel(StringDecoder.decode(""));
        builder.setTimestamp(System.currentTimeMillis() / 1000L);
        AppContext.getEventReporter().report(builder, true);
    }

    public void reportWithStringList(boolean enabled, String[] values) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), enabled?1:0);
            // Each non-empty value is followed by a separator, and null or empty entries are
            // skipped; when the array is null or empty, the key is left out entirely.
            if(values != null && values.length > 0) {
                StringBuilder sb = new StringBuilder();
                for(String value: values) {
                    if(!TextUtils.isEmpty(value)) {
                        sb.append(value).append(StringDecoder.decode(""));
                    }
                }
                data.put(StringDecoder.decode(""), sb.toString());
            }
        } catch (Throwable ignore) {}
        ReportBuilder builder = ReportBuilder.newInstance().setLabel(StringDecoder.decode("")).setTimestamp(System.currentTimeMillis() / 1000L).setExtra(data.toString());
        AppContext.getEventReporter().report(builder);
    }

    public void reportRecordList(@NonNull final List<AdRecord> adIdList, @NonNull final AdInfo2 adInfo2) {
        // Empty or null input returns before any work is queued, so buildRecordsPayload never sees
        // empty input from here.
        if(adIdList == null || adIdList.size() == 0 || adInfo2 == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When uploads are restricted in settings, the upload goes ahead only when the
                // network type is 4.
                if(AppContext.getSettings().isUploadRestricted() && NetworkUtils2.getNetworkType(AppContext.getContext()) != 4) {
                    return;
                }
                JSONObject adInfo3 = buildRecordsPayload(adIdList, adInfo2);
                AppContext.getUploader().upload(adInfo3, 1);
            }
        });
    }

    private JSONObject buildRecordsPayload(@NonNull List<AdRecord> adIds, @NonNull AdInfo2 adInfo2) {
        if(adIds == null || adIds.size() == 0 || adInfo2 == null) {
            return null;
        }
        JSONObject encodeObj = new JSONObject();
        JSONObject infoObj = new JSONObject();
        try {
            infoObj.put(StringDecoder.decode(""), adInfo2.getMaterialId());
            infoObj.put(StringDecoder.decode(""), NetworkUtils2.getNetworkType(AppContext.getContext()));
            infoObj.put(StringDecoder.decode(""), System.currentTimeMillis() / 1000);
            infoObj.put(StringDecoder.decode(""), adInfo2.getUniqueKey());
            infoObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            infoObj.put(StringDecoder.decode(""), AdSdkManager.getInstance().getAppId());
            infoObj.put(StringDecoder.decode(""), ClickIdProvider.get(AppContext.getContext()));
            DeviceStatus2 deviceStatus2 = DeviceStatusProvider.getStatus(AppContext.getContext());
            JSONObject objDevice = new JSONObject();
            if(deviceStatus2 != null) {
                objDevice.put(StringDecoder.decode(""), deviceStatus2.status);
                objDevice.put(StringDecoder.decode(""), deviceStatus2.level);
            }
            infoObj.put(StringDecoder.decode(""), objDevice);
            JSONArray arrayRecords = new JSONArray();
            // Null records are skipped, so the array can be shorter than the input list.
            for(AdRecord adId: adIds) {
                if(adId != null) {
                    arrayRecords.put(adId.toJson());
                }
            }
            infoObj.put(StringDecoder.decode(""), arrayRecords);
            String originalMessage = infoObj.toString();
            // The JSON text is run through AppUtils.encode and then encrypted with SdkConfig2's
            // key, and only the encrypted string goes into the returned object. If any step
            // throws, the returned object is empty.
            originalMessage = AppUtils.encode(originalMessage);
            String encodedMessage = CryptoUtil.encrypt(originalMessage, SdkConfig2.getEncryptKey());
            encodeObj.put(StringDecoder.decode(""), encodedMessage);
            LogUtils2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + encodedMessage);
        } catch (Exception ignore) {}
        return encodeObj;
    }

    private boolean isNull(ReportBuilder builder) {
        return builder == null;
    }
}
