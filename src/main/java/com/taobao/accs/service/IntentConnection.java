/*
 * Sends a single intent to a bound service: once connected, the service binder is wrapped in a
 * Messenger and one Message carrying the intent as a parcelable in its data bundle is sent. When
 * unbindWhenDone is set, the connection unbinds right after that send, whether or not it
 * succeeded. ServiceStarter creates it when binding from the main process.
 */
package com.taobao.accs.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.taobao.accs.utl.ALog;

import to.jp.df.download.StringDecoder;

final class IntentConnection implements ServiceConnection {
	/** Intent sent to the bound service. */
	final Intent intent;
	
	/** If true, unbind the service after sending the intent. */
	final boolean unbindWhenDone;
	
	/** Context used to unbind the service. */
	final Context context;

	IntentConnection(Intent intent, boolean unbindWhenDone, Context context) {
		this.intent = intent;
		this.unbindWhenDone = unbindWhenDone;
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		ALog.d(ServiceStarter.TAG, StringDecoder.decode(""), StringDecoder.decode(""),name.toString());
		// This relies on the bound service returning a binder that a Messenger can wrap.
		Messenger mgr = new Messenger(service);
		Message msg = new Message();
		
		try {
			msg.getData().putParcelable(StringDecoder.decode(""), intent);
			mgr.send(msg);
		} catch (Exception e) {
			ALog.e(ServiceStarter.TAG, StringDecoder.decode(""),e.toString());
		} finally {
			// Unbinding sits in finally so that it also happens when the send throws.
			if (unbindWhenDone) {
				context.unbindService(this);
			}
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		ALog.d(ServiceStarter.TAG, StringDecoder.decode(""), StringDecoder.decode(""),name.toString());
		// A disconnect always unbinds, whatever unbindWhenDone says.
		context.unbindService(this);
	}
}
