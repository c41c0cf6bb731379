package to.jp.df.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Service that ServiceBinder binds: its binder hands out the network service of each API version. */
public class RemoteService2 extends Service {

    private final IChannelProvider.Stub binder = new IChannelProvider.Stub() {
        @Override
        public NetworkService get(int apiVersion) {
            if (apiVersion == 0) {
                return new ContextStrategy(getApplicationContext());
            }
            return new NetworkServiceStub(getApplicationContext()) {
            };
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
