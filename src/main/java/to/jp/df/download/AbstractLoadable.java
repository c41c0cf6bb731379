package to.jp.df.download;

import java.util.List;

public abstract class AbstractLoadable implements ResultCallback {
    private boolean loaded = false;

    @Override
    public void load(List<String> log) {
        if (log != null && !log.isEmpty()) {
        } else {
            return;
        }
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onResult(List<String> results) {
        load(results);
    }

    @Override
    public boolean isReady() {
        return isLoaded();
    }
}
