/*
 * Builds a receive-stage push status request, adds it to PushUsageCache and uploads its usage map
 * through the config provider. Nothing happens while ComponentRegistry has no context.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.upload.PushStage;
import com.daltedex.lamech.push.upload.PushStatusUsageRequest;
import com.daltedex.lamech.push.upload.RecStatus;

import java.util.Map;

public class PushStatusReporter {

    private static final String TAG = "";

    public static void report(@NonNull RecStatus recStatus, @Nullable RecStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {

        if (!ComponentRegistry.hasContext()) {
            return;
        }

        // info is optional; when it is null the request carries null for that content.
        PushStatusUsageRequest request = new PushStatusUsageRequest(
                PushStage.REC,
                recStatus.getContent(),
                info == null ? null : info.getContent(),
                pushAnalyzeInfo);

        // The request is cached before upload, so it is kept even if recordUsage throws.
        PushUsageCache.getInstance().addRequest(request);

        upload(request.toUsageMap());
    }

    public static void upload(Map<String, Object> params) {
        // Any exception from logging or recordUsage is logged and swallowed, so report and upload
        // never throw it to callers.
        try {
            TLog.ffe(TAG, StringCodec.decode("") + params);
            ComponentRegistry.getConfigProvider().recordUsage(StringCodec.decode(""),
                    StringCodec.decode(""), params);

        } catch (Exception e) {
            TLog.ffg(TAG, StringCodec.decode("") + e.toString());
        }
    }
}
