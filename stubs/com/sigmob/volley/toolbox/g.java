// Stand-in for the Volley fork inside the Sigmob ad SDK: g, a file downloader. a(item, listener) downloads the
// item's url to its path on a background thread and reports progress, success or failure on the main thread; the
// returned handle (g.a) cancels it with j().
package com.sigmob.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class g {
    private final Handler main = new Handler(Looper.getMainLooper());

    public a a(final d item, final f.a listener) {
        final a handle = new a();
        Thread thread = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(item.a).openConnection();
                long total = connection.getContentLengthLong();
                File target = new File(item.c);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (handle.cancelled) {
                            main.post(() -> listener.b(item));
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        main.post(() -> listener.a(item, total, current));
                    }
                }
                main.post(() -> listener.a(item));
            } catch (Exception e) {
                item.i = new VolleyError(e);
                main.post(() -> listener.c(item));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "sigmob-download");
        thread.setDaemon(true);
        thread.start();
        return handle;
    }

    public static class a {
        volatile boolean cancelled;

        public void j() {
            cancelled = true;
        }
    }
}
