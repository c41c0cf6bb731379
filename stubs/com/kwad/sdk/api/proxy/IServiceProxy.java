// Stand-in for the Kuaishou ad SDK's IServiceProxy (not in the first commit): called members only.
package com.kwad.sdk.api.proxy;

public interface IServiceProxy {
    android.os.IBinder onBind(android.app.Service service, android.content.Intent intent);
    void onCreate(android.app.Service service);
    void onDestroy(android.app.Service service);
    void onRebind(android.app.Service service, android.content.Intent intent);
    int onStartCommand(android.app.Service service, android.content.Intent intent, int value, int value2);
    boolean onUnbind(android.app.Service service, android.content.Intent intent);
}
