/*
 * Delivers intents to BroadcastIpcService subclasses as broadcasts instead of starting them
 * directly. For each component it keeps a PendingServiceConnection: while unbound it queues
 * intents and binds with BIND_AUTO_CREATE, and on connect the queue is drained as broadcasts. Once
 * bound, each intent goes out as a broadcast whose action is the package name, a separator and the
 * service class name, with the original intent as an extra. A disconnect clears the binder, so the
 * next intent triggers a new bind.
 */
package to.jp.df.download;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(Build.VERSION_CODES.O)
@SuppressWarnings("WeakerAccess")
public class ServiceDispatcher implements ServiceLauncher {
	private static final String TAG = StringDecoder.decode("");
	
	/**
	 * Keyed by component; entries are never removed, so a lost connection object is reused when
	 * rebinding.
	 */
	private ConcurrentHashMap<ComponentName, ServiceDispatcher.PendingServiceConnection> connections = new ConcurrentHashMap<>();
	
	private void startOrBind(@NonNull Context context, @NonNull Class<? extends BroadcastIpcService> serviceType, @Nullable Intent intent) {
		Context appContext = context.getApplicationContext();
		ComponentName componentName = new ComponentName(appContext, serviceType);
		ServiceDispatcher.PendingServiceConnection existing = this.getConnection(componentName);
		// A bound entry means the service is up; a null intent then has nothing to send.
		if (existing != null && existing.isBound()) {
			Logger2.logDebug(TAG, StringDecoder.decode("") + intent);
			if (intent != null) {
				this.broadcastIntent(appContext, componentName, intent);
			}
			
		} else {
			Logger2.logDebug(TAG, StringDecoder.decode(""));
			if (existing == null) {
				existing = new ServiceDispatcher.PendingServiceConnection(appContext);
				putConnection(componentName, existing);
			}
			
			Intent launchIntent;
			// Without an intent, a bare one naming the component is bound; otherwise the intent is
			// queued and also used for the bind, so it must target the service.
			if (intent == null) {
				launchIntent = new Intent();
				launchIntent.setComponent(componentName);
			} else {
				launchIntent = intent;
				existing.enqueue(intent);
			}
			
			// Binds on every unbound call, even if an earlier bind for this connection has not
			// connected yet; queued intents wait for onServiceConnected.
			appContext.bindService(launchIntent, existing, Context.BIND_AUTO_CREATE);
		}
		
	}
	
	@Override
	public void startService(@NonNull Context context, @NonNull Class<? extends BroadcastIpcService> target, @NonNull Intent intent) {
		Context applicationContext = context.getApplicationContext();
		ComponentName targetComponent = intent.getComponent();
		// Only intents whose component names the target class are dispatched; mismatched or
		// componentless intents are logged and dropped.
		if (targetComponent != null && target.getName().equals(targetComponent.getClassName())) {
			dispatch(applicationContext, target, intent);
		} else {
			Logger2.logError(TAG, StringDecoder.decode("") + targetComponent + StringDecoder.decode("") + target);
		}
		
	}
	
	private void drainQueue(ComponentName componentName, ServiceDispatcher.PendingServiceConnection connection) {
		Logger2.logDebug(TAG, StringDecoder.decode(""));
		// Stores the connection under the name the system reports before sending anything.
		this.putConnection(componentName, connection);
		
		Intent pending;
		// poll removes intents in FIFO order; ones enqueued while the loop runs are sent too.
		while ((pending = connection.getPendingIntents().poll()) != null) {
			this.broadcastIntent(connection.getContext(), componentName, pending);
		}
		
		Logger2.logDebug(TAG, StringDecoder.decode(""));
	}
	
	private void onServiceLost(ComponentName componentName) {
		Logger2.logDebug(TAG, StringDecoder.decode(""));
		this.unbindConnection(componentName);
	}
	
	private void broadcastIntent(@NonNull Context context, @NonNull ComponentName componentName, @NonNull Intent intent) {
		Logger2.logDebug(TAG, StringDecoder.decode(""));
		// Receivers must register for this action: package name, a separator, then the service
		// class name.
		Intent wrap = new Intent(PackageNameHolder.getPackageName(context) + StringDecoder.decode("") + componentName.getClassName());
		wrap.putExtra(StringDecoder.decode(""), intent);
		context.sendBroadcast(wrap);
	}
	
	private void dispatch(@NonNull Context context, @NonNull Class<? extends BroadcastIpcService> target, @NonNull Intent intent) {
		Logger2.logDebug(TAG, StringDecoder.decode(""));
		ComponentName targetComponent = intent.getComponent();
		// Looked up by the intent's component, which startService has already matched against
		// target.
		ServiceDispatcher.PendingServiceConnection connection = this.getConnection(targetComponent);
		if (connection != null && connection.isBound()) {
			this.broadcastIntent(context, targetComponent, intent);
		} else {
			Logger2.logDebug(TAG, StringDecoder.decode(""));
			this.startOrBind(context, target, intent);
		}
	}
	
	private void putConnection(ComponentName componentName, ServiceDispatcher.PendingServiceConnection connection) {
		if (componentName == null) {
			Logger2.logError(TAG, StringDecoder.decode(""));
		} else {
			connections.put(componentName, connection);
		}
	}
	
	private void unbindConnection(ComponentName componentName) {
		ServiceDispatcher.PendingServiceConnection connection = this.getConnection(componentName);
		if (connection != null) {
			// The entry stays in the map with no binder, so isBound turns false and the next
			// dispatch rebinds through startOrBind.
			connection.setBinder(null);
		}
	}
	
	private ServiceDispatcher.PendingServiceConnection getConnection(ComponentName componentName) {
		return componentName == null ? null : connections.get(componentName);
	}
	
	class PendingServiceConnection implements ServiceConnection {
		private Context context;
		private int bindState = 0;
		private final ConcurrentLinkedQueue<Intent> pendingIntents = new ConcurrentLinkedQueue<>();
		
		public PendingServiceConnection(Context context) {
			this.context = context;
		}
		
		/**
		 * Non-null only between a connect and the next disconnect or binding death; isBound reads
		 * it.
		 */
		IBinder binder;
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			this.binder = binder;
			// Called on the thread bindService uses for callbacks, the main thread, so broadcasts
			// of queued intents start there.
			ServiceDispatcher.this.drainQueue(componentName, this);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			this.binder = null;
			ServiceDispatcher.this.onServiceLost(componentName);
		}
		
		@Override
		public void onBindingDied(ComponentName name) {
			this.binder = null;
			ServiceDispatcher.this.onServiceLost(name);
		}
		
		boolean isBound() {
			return binder != null;
		}
		
		void setBinder(IBinder binder) {
			this.binder = binder;
		}
		
		public Context getContext() {
			return this.context;
		}
		
		void enqueue(Intent intent) {
			this.pendingIntents.add(intent);
		}
		
		public ConcurrentLinkedQueue<Intent> getPendingIntents() {
			return this.pendingIntents;
		}
	}
}
