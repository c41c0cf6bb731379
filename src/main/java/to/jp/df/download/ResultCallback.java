package to.jp.df.download;

import java.util.List;

public interface ResultCallback {
    void onResult(List<String> results);
    boolean isReady();
}
