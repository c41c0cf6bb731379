package to.jp.df.download;

import android.content.Context;

/** The OAID client: requests go to the MSA SDK through MdidSdkInitializer. */
final class DeviceIdInitializer {
    private static final Client client = new Client();

    private DeviceIdInitializer() {
    }

    static Client getClient() {
        return client;
    }

    static final class Client {
        void requestOaid(Context context, boolean verbose, ResultCallback2 callback) {
            MdidSdkInitializer.getInstance().initialize(context, verbose, callback);
        }

        @Override
        public String toString() {
            return "msa";
        }
    }
}
