// Stand-in for the Tencent GDT ad SDK's SVSD (not in the first commit): called members only.
package com.qq.e.comm.pi;

public class SVSD {
    public SVSD() {
    }
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
    public void onConfigurationChanged(android.content.res.Configuration configuration) {
    }
    public void onCreate() {
    }
    public void onDestroy() {
    }
    public void onLowMemory() {
    }
    public void onRebind(android.content.Intent intent) {
    }
    public int onStartCommand(android.content.Intent intent, int value, int value2) {
        return 0;
    }
    public void onTaskRemoved(android.content.Intent intent) {
    }
    public void onTrimMemory(int value) {
    }
    public boolean onUnbind(android.content.Intent intent) {
        return false;
    }
}
