package to.jp.df.download;

import com.bytedance.tea.crash.c;

/** Told of each crash or ANR report: its type, the stack or scene text, the thread (null for an ANR). */
public interface ReportCallback {
    void onReport(c type, String text, Thread thread);
}
