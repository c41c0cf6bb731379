/*
 * Base download listener that turns each download event into a DebugLog.i line under one tag.
 * Every callback first checks DebugLog.isDebugEnabled() and a non-null info object, so with
 * debugging off or a null argument nothing is logged. Subclasses inherit these bodies unless they
 * override them.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

public abstract class DownloadProgressLogger implements DownloadListener {

    private static final String tag = "";

    @Override
    public void onPrepare(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onStart(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onProgress(c info) {
        // The fki() check keeps the divisor below non-zero; when it is zero, no progress line is
        // written for that event.
        if (DebugLog.isDebugEnabled() && info != null && info.fki() != 0L) {
            // Divides in float and truncates toward zero on the int cast, so fkc() 333 over fki()
            // 1000 gives 33.3 and logs 33.
            int load_progress = (int)((float)info.fkc() / info.fki() * 100.0F);
            DebugLog.i(tag, info.ffo() + StringDecoder.decode("") + load_progress);
        }

    }

    @Override
    public void onPause(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onResume(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onFailed(c info, a reason) {
        if (DebugLog.isDebugEnabled() && info != null) {
            // Formats both values into one decoded pattern; when reason is null, a decoded
            // placeholder stands in for reason.b(), so a missing reason never causes a call on
            // null.
            DebugLog.i(tag, String.format(StringDecoder.decode(""), info.ffo(),
                    reason != null ? reason.b() : StringDecoder.decode("")));
        }

    }

    @Override
    public void onRetry(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onCancel(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onSuccess(c info) {
        if (DebugLog.isDebugEnabled() && info != null) {
            DebugLog.i(tag, StringDecoder.decode("") + info.ffo());
        }

    }

    @Override
    public void onStopped(c downloadInfo, a baseException) {
        if (DebugLog.isDebugEnabled() && downloadInfo != null) {
            // Same pattern as onFailed: a null baseException falls back to a decoded placeholder
            // instead of calling b().
            DebugLog.i(tag, String.format(StringDecoder.decode(""), downloadInfo.ffo(),
                    baseException != null ? baseException.b() : StringDecoder.decode("")));
        }

    }

    @Override
    public void onWarning(c downloadInfo, a baseException) {
        if (DebugLog.isDebugEnabled() && downloadInfo != null) {
            DebugLog.i(tag, String.format(StringDecoder.decode(""), downloadInfo.ffo(),
                    baseException != null ? baseException.b() : StringDecoder.decode("")));
        }

    }

    /**
     * Extra method outside the overridden callbacks, logging behind the same debug and null
     * guards.
     */
    public void logDownload(c downloadInfo) {
        if (DebugLog.isDebugEnabled() && downloadInfo != null) {
            DebugLog.i(tag, StringDecoder.decode("") + downloadInfo.ffo());
        }

    }
}
