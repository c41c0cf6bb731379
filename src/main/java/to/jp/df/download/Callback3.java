/*
 * Base class for request callbacks. postError and postFailure deliver a result to onError or
 * onFailure on the main thread by posting to a Handler bound to the main Looper, so background
 * code can call them and the subclass can still touch views.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public abstract class Callback3<T> {
    public abstract void onError(Exception error);

    public void postError(final Exception error) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError(error);
            }
        });
    }

    public abstract void onFailure(int code, @Nullable String message);

    protected void postFailure(int code, @Nullable String reason) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The reason may be null and is passed on unchanged.
                onFailure(code, reason);
            }
        });
    }

}
