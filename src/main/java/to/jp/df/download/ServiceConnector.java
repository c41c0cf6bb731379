package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * LaunchRouter's launcher from Android O on, where a background app may not start a service: binds to the
 * service instead and hands each intent over its IServiceIntent binder (BaseIpcService passes it to onGetIntent).
 * Intents sent before the service is bound wait in a queue.
 */
public class ServiceConnector extends AbstractActivityLauncher {
    private final ConcurrentHashMap<ComponentName, Connection> connections = new ConcurrentHashMap<>();

    @Override
    public void launchActivityClass(@NonNull Context context, @NonNull Class<? extends BaseIpcService> serviceClass) {
        launchActivity(context, new Intent(context, serviceClass));
    }

    @Override
    public void launchActivity(@NonNull Context context, @NonNull Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            Logger2.logError(String.valueOf(intent));
            return;
        }
        Connection connection = connections.get(component);
        if (connection == null) {
            connection = new Connection();
            connections.put(component, connection);
        }
        if (connection.service != null) {
            connection.send(intent);
            return;
        }
        connection.pending.add(intent);
        if (!connection.binding) {
            connection.binding = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    static class Connection implements ServiceConnection {
        final ConcurrentLinkedQueue<Intent> pending = new ConcurrentLinkedQueue<>();
        volatile IServiceIntent service;
        volatile boolean binding;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IServiceIntent.Stub.asInterface(binder);
            Intent intent;
            while ((intent = pending.poll()) != null) {
                send(intent);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        void send(Intent intent) {
            IServiceIntent target = service;
            if (target == null) {
                pending.add(intent);
                return;
            }
            try {
                target.sendIntent(intent);
            } catch (RemoteException e) {
                Logger2.logError(String.valueOf(e));
            }
        }
    }
}
