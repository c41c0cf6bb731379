/*
 * Writes details of an ad session to a file in the cache directory and then posts an
 * AfterWriteTask to the main thread. The file holds the ad id, the session's parameters as a
 * string, the session id and the ad type, each on its own line after a decoded label, and then the
 * request token after a blank line. Any exception skips the post, so the listener hears nothing
 * from a failed write.
 */
package com.daltedex.ads.naga.core;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import to.jp.df.download.StringDecoder;

public class InfoWriter implements Runnable {

    public AdSession ad;
    public AdFetcher.Listener listener;

    public InfoWriter(AdSession ad, AdFetcher.Listener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void run() {
        FileOutputStream output = null;
        try {
            final File dir = AdUtils.getCacheDirectory();
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the directory is still missing, opening the
                // file throws and the catch block ends the run.
                dir.mkdirs();
            }
            final Map<String, String> params = new ConcurrentHashMap<>();
            // ConcurrentHashMap rejects null keys and values, so a null parameter from fillParams
            // throws and aborts the whole write.
            ad.fillParams(params);
            final File file = new File(dir, StringDecoder.decode(""));
            // Opening the stream replaces any earlier contents of the file.
            output = new FileOutputStream(file);
            output.write(new StringBuilder().append(StringDecoder.decode("")).append(ad.adId).append("\n").toString().getBytes());
            output.write(new StringBuilder().append(StringDecoder.decode("")).append(JsonUtils.mapToString(params)).append("\n").toString().getBytes());
            output.write(new StringBuilder().append(StringDecoder.decode("")).append(ad.creative.sessionId).append("\n").toString().getBytes());
            output.write(new StringBuilder().append(StringDecoder.decode("")).append(ad.creative.adType).append("\n").toString().getBytes());
            // The token follows a newline and is the last write, with no newline after it.
            output.write(new StringBuilder().append("\n").append(ad.creative.requestToken).toString().getBytes());
            // Posted only after every write has succeeded.
            MainThreadHelper.post(new AfterWriteTask(this));
        } catch (Exception e) {
        } finally {
            if (output != null) {
                try { output.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Static accessors used to read the ad and the listener from a given writer.
     */
    public static AdSession getAd(InfoWriter writer) {
        return writer.ad;
    }

    public static AdFetcher.Listener getListener(InfoWriter writer) {
        return writer.listener;
    }

}
