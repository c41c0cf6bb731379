package to.jp.df.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.tea.crash.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashInfoHolder {
    private Map<c, List<CrashParamsProvider>> crashProviders = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();
    private final List<ReportCallback> startHandlers = new CopyOnWriteArrayList<>();
    private final List<ReportCallback> endHandlers = new CopyOnWriteArrayList<>();
    private final List<ReportCallback> filters = new CopyOnWriteArrayList<>();
    private final List<ReportCallback> reportHandlers = new CopyOnWriteArrayList<>();

    @Nullable
    public List<CrashParamsProvider> getProviders(c exception) {
        return crashProviders.get(exception);
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public @NonNull
    List<ReportCallback> getEndHandlers() {
        return endHandlers;
    }

    public @NonNull List<ReportCallback> getReportHandlers() {
        return reportHandlers;
    }

    private CrashListener2 config = null;

    void setConfig(CrashListener2 config) {
        this.config = config;
    }

    public @Nullable CrashListener2 getConfig() {
        return config;
    }
}
