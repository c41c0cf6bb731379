package to.jp.df.download;

import android.content.Context;

/** No context before the app set its source. */
class DefaultContextProvider implements ContextProvider {
    @Override
    public Context getContext() {
        return null;
    }
}
