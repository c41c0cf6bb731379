/*
 * Contract for a push component: a tag, callbacks for ActStatus and EdStatus changes, an enable
 * switch and a reset. Each callback gets optional info and a PushAnalyzeInfo. The nested
 * interfaces are single-method hooks for filtering a push, running a check and building
 * ActStatus.Info.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

public interface PushStatusListener {
    String getPushTag();

    void onActStatus(@NonNull ActStatus status, @Nullable ActStatus.Info info,
                     PushAnalyzeInfo analyzeInfo);

    void onEdStatus(@NonNull EdStatus status, @Nullable EdStatus.Info info,
                    PushAnalyzeInfo analyzeInfo);

    void setPushEnabled(boolean enable);

    boolean isPushEnabled();

    void reset();

    interface PushFilter {
        boolean accept(PushAnalyzeInfo analyzeInfo, Object o);
    }

    interface PushChecker {
        boolean check();
    }

    interface InfoProvider {
        ActStatus.Info provideInfo(PushAnalyzeInfo analyzeInfo, Object o);
    }
}
