package to.jp.df.download;

import android.content.Context;

/** Gives the push SDK the app's context. */
public interface ContextProvider {
    Context getContext();
}
