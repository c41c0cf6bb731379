/*
 * Handles an intercepted crash by building a JSON report, appending a log entry, letting
 * ReportManager enrich the report for type c.b and handing the result to ReportUploader.
 * ReportManager.init must already have run, or getInstance throws.
 */
package to.jp.df.download;

import android.content.Context;

import com.bytedance.tea.crash.c;

public class CrashReporter2 implements CrashListener {
    private Context context;

    public CrashReporter2(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldReport(Throwable t) {
        // Accepts every throwable, so each crash the handler intercepts reaches onCrash.
        return true;
    }

    @Override
    public void onCrash(long timestamp, Thread thread, Throwable e) {
        JsonResponse response = JsonResponse.create(timestamp,
                context, thread, e);
        FileUtils2.appendLog(context, c.b.a(), Thread.currentThread().getName());
        ReportManager manager = ReportManager.getInstance();
        JsonResponse newResponse = manager.buildReport(c.b, response);
        ReportUploader.getInstance().upload(newResponse.getJson());
    }
}
