package to.jp.df.download;

import androidx.annotation.Nullable;

import com.bytedance.tea.crash.c;

import java.util.Map;

public interface CrashParamsProvider {
    @Nullable Map<? extends String, ? extends String> collectParams(c exception);
}
