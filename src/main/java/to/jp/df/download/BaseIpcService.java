/*
 * Base service that takes intents by two routes, onStartCommand and an IServiceIntent binder, and
 * funnels both into onGetIntent for subclasses to handle. onStart and onStartCommand are final, so
 * subclasses shape behaviour only through onGetIntent and onGetStartMode. Creation, binding and
 * destruction are logged with the runtime class name.
 */
package to.jp.df.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public abstract class BaseIpcService extends Service {

    protected final String className;
    private IServiceIntent.Stub binder;

    public BaseIpcService() {
        // getClass() gives the concrete subclass, so log lines name the actual service.
        className = getClass().getName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logDebug(StringDecoder.decode("") + className);
    }

    @Override
    @NonNull
    public IBinder onBind(Intent intent) {
        Logger2.logDebug(StringDecoder.decode("") + className);
        return getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.logDebug(StringDecoder.decode("") + className);
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logDebug(className + StringDecoder.decode("") + intent);
        super.onStartCommand(intent, flags, startId);
        onGetIntent(intent);
        return onGetStartMode(intent);
    }

    public void onGetIntent(Intent intent) {
        Logger2.logDebug(className + StringDecoder.decode("") + intent);
    }

    /**
     * Created on first use; later binds return the same stub.
     */
    protected IServiceIntent.Stub getBinder() {
        if (binder == null) {
            binder = new IServiceIntent.Stub() {
                @Override
                public void sendIntent(Intent intent) throws RemoteException {
                    onGetIntent(intent);
                }
            };
        }
        return binder;
    }

    /**
     * Default restart mode; subclasses may override it per intent.
     */
    public int onGetStartMode(Intent intent) {
        return START_STICKY_COMPATIBILITY;
    }
}
