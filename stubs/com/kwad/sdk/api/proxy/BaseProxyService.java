// Stand-in for the Kuaishou ad SDK's BaseProxyService: a Service whose proxy can reach the Service's own
// onStartCommand/onUnbind.
package com.kwad.sdk.api.proxy;

import android.app.Service;
import android.content.Intent;

public abstract class BaseProxyService extends Service {
    public int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean superOnUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
