/*
 * Abstract source of an Android Context; every optional hook returns null or false until a
 * subclass overrides it.
 */
package to.jp.df.download;

import android.content.Context;

public abstract class BaseContextProvider {

    protected abstract Context getContext();

    protected Integer getOptionalInt() {
        return null;
    }

    protected boolean isEnabled() {
        return false;
    }

    protected String getStringFor(int index) {
        return null;
    }
}
