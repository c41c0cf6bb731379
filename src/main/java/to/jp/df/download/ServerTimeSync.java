/*
 * Estimates the offset between server time and the device clock once, then stores it in
 * PrefsStore2. scheduleSync throttles requests with a stored last-request time and posts message 9
 * to a private HandlerThread. That thread connects to the server URL, reads the HTTP Date header
 * and saves the offset along with a done marker, so later runs only log the corrected time.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServerTimeSync {
    /**
     * Preference keys and URL parts, each decoded once when the class loads.
     */
    private static final String timeOffsetKey = StringDecoder.decode("");
    private static final String syncDoneKey = StringDecoder.decode("");
    private static final String lastRequestKey = StringDecoder.decode("");
    private static final String pathSuffix = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String urlPrefix = StringDecoder.decode("");

    private Handler handler;
    private HandlerThread handlerThread;
    private WebClientConfig config;

    ServerTimeSync(WebClientConfig config) {
        this.config = config;
        // Starts a dedicated thread, so the network work posted through handler runs off the
        // caller's thread.
        handlerThread = new HandlerThread(StringDecoder.decode(""));
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }

    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Only code 9, the one scheduleSync sends, is handled; a RuntimeException is
                // printed so that one failed sync does not end the looper thread.
                if (message.what == 9) {
                    syncServerTime();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void syncServerTime() {
        // A zero done marker means no offset has been stored yet; after one success only the
        // logging branch runs.
        if (PrefsStore2.getInstance().loadCount(syncDoneKey) == 0L) {
            int networkType = NetworkChecker2.getNetworkType(Sdk.config.getContext());
            // Skips quietly when getNetworkType reports 0 or less.
            if (networkType > 0) {
                long serverTime;
                try {
                    URL url = new URL(buildServerUrl());
                    if (config.isReady()){
                        Log.i(StringDecoder.decode(""), buildServerUrl().toString());
                    }
                    URLConnection connection = url.openConnection();
                    connection.setReadTimeout(Sdk.config.getReadTimeout());
                    connection.setConnectTimeout(Sdk.config.getConnectTimeout());
                    connection.connect();
                    // getDate returns the Date header in milliseconds, or 0 when it is absent; a
                    // connection failure returns without storing anything, so the next scheduled
                    // message tries again.
                    serverTime = connection.getDate();
                } catch (Exception e) {
                    if (Sdk.config.isReady()){
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("")+e.toString());
                        Log.i(StringDecoder.decode(""), buildServerUrl().toString());
                    }
                    return;
                }
                // The offset is server minus local, so a server time of 1,000,500 and a local time
                // of 1,000,000 store 500, which readers add to currentTimeMillis.
                if (0 != serverTime) {
                    long localTime = System.currentTimeMillis();
                    PrefsStore2.getInstance().saveCount(syncDoneKey, 1L);
                    PrefsStore2.getInstance().saveProfileLong(timeOffsetKey, serverTime-localTime);

                    if (Sdk.config.isReady()){
                        String serverTimeStr = Long.toString(serverTime);
                        String formattedDate = new SimpleDateFormat(StringDecoder.decode("")).format(new Date(Long.parseLong(serverTimeStr.toString())));
                        Log.i(StringDecoder.decode(""), formattedDate);
                        Log.i(StringDecoder.decode(""), Long.toString(serverTime));
                    }
                }
            }
        } else {

            if (Sdk.config.isReady()){
                // Adds the stored offset back to the local clock to log the estimated server time.
                long  offset = PrefsStore2.getInstance().loadProfileLong(timeOffsetKey);
                long serverTime = System.currentTimeMillis()+offset;
                String serverTimeStr = Long.toString(serverTime);
                String formattedDate = new SimpleDateFormat(StringDecoder.decode("")).format(new Date(Long.parseLong(serverTimeStr.toString())));
                Log.i(StringDecoder.decode(""), StringDecoder.decode("")+formattedDate);
                Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Long.toString(serverTime));
            }
        }
    }

    /**
     * A configured path that already contains the prefix anywhere is returned as is; otherwise the
     * URL is assembled as prefix, path, a colon, the secure port, the suffix and a trailing slash.
     */
    private String buildServerUrl() {
        String baseUrl = Sdk.config.getDefaultPath();
        if (baseUrl.contains(urlPrefix)) {
            return baseUrl;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(urlPrefix)
                    .append(baseUrl)
                    .append(":")
                    .append(config.getSecurePort())
                    .append(pathSuffix)
                    .append("/");
            return builder.toString();
        }
    }

    public void scheduleSync() {

        // A zero timestamp under this key disables syncing entirely.
        long timestamp = PrefsStore2.getInstance().loadTimestamp(enabledKey);
        if (timestamp == 0) {
            if (config.isReady()){
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = PrefsStore2.getInstance().loadLong(lastRequestKey);
         // Sends at most once per getCacheDuration: with a duration of 3,600,000 ms and a last
         // request at T, calls before T + 3,600,000 do nothing.
         if (lastRequestTime == 0 || currentTime - lastRequestTime >= config.getCacheDuration()) {

                    // The time is saved before the isEnabled check, so a disabled config still
                    // restarts the throttle window.
                    PrefsStore2.getInstance().saveLong(lastRequestKey, currentTime);
                    if (!config.isEnabled()){
         return ;
           }

            // The message is handled on the handler thread by MessageHandler.
            Message message = handler.obtainMessage(9);
            handler.sendMessage(message);
        }
    }
}
