package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

class MacAddressInfo extends LocalCache {
    private final Context context;
    private final ConfigManager2 config;

    MacAddressInfo(final Context context, final ConfigManager2 config) {
        super(true, false);
        this.context = context;
        this.config = config;
    }

    @Override
    protected boolean processResponse(final JSONObject jsonObject) throws JSONException {
        if (!this.config.isMacEnable()) {
            return true;
        }
        String s = null;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                    final NetworkInterface networkInterface = networkInterfaces.nextElement();
                    if (StringDecoder.decode("").equals(networkInterface.getName())) {
                        final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null && hardwareAddress.length > 0) {
                            final StringBuilder sb = new StringBuilder();
                            for (final byte b : hardwareAddress) {
                                sb.append(String.format(StringDecoder.decode(""), b));
                            }
                            // drop the trailing separator
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            s = sb.toString();
                            break;
                        }
                    }
                }
            }
            catch (SocketException e) {
                Logger6.logException(e);
                s = null;
            }
        }
        String macAddress = s;
        if (TextUtils.isEmpty(s)) {
            try {
                final WifiInfo connectionInfo = ((WifiManager) this.context.getSystemService(StringDecoder.decode(""))).getConnectionInfo();
                if (connectionInfo != null) {
                    macAddress = connectionInfo.getMacAddress();
                }
            }
            catch (SecurityException ex) {
                Logger6.logException(ex);
            }
        }
        final SharedPreferences configPrefs = this.config.getConfigPrefs();
        final String string = configPrefs.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(macAddress)) {
            if (TextUtils.equals(string, macAddress)) {
                configPrefs.edit().putString(StringDecoder.decode(""), macAddress).apply();
            }
            jsonObject.put(StringDecoder.decode(""), macAddress);
        }
        else if (!TextUtils.isEmpty(string)) {
            jsonObject.put(StringDecoder.decode(""), string);
        }
        return true;
    }
}
