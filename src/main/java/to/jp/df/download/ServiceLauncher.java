/*
 * Contract for sending an intent to a BroadcastIpcService subclass; ServiceDispatcher implements
 * it by binding and broadcasting.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface ServiceLauncher {
	void startService(@NonNull Context context, @NonNull Class<? extends BroadcastIpcService> target, @NonNull Intent intent);
}
