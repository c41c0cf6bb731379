package app.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import daltedex.bbase.daemon.core.DualServiceDaemon;
import daltedex.bbase.daemon.utils.LogUtils;

import to.jp.df.download.IServiceIntent;
import to.jp.df.download.StringDecoder;

public class DaemonService extends Service {
	
	private final IServiceIntent.Stub binder = new IServiceIntent.Stub() {

		@Override
		public void sendIntent(Intent intent) throws RemoteException {
		}
		
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		DualServiceDaemon.getInstance().initPollCall(this, getClass());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.i(StringDecoder.decode("") + this);
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.i(StringDecoder.decode("") + this);
		DualServiceDaemon.getInstance().pollBuddy();
		return super.onUnbind(intent);
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtils.i(StringDecoder.decode("") + this);
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		LogUtils.i(StringDecoder.decode("") + this);
	}
	
	@Override
	public void onDestroy() {
		LogUtils.i(StringDecoder.decode("") + this);
		DualServiceDaemon.getInstance().pollSelf();
		super.onDestroy();
	}
	
}
