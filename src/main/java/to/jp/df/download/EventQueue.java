/*
 * Runs as a single background worker that takes JSON objects from a blocking queue and sends each
 * one as a query parameter on an HTTP GET built around baseUrl, then logs the reply. enqueue
 * accepts items only while running is true. run loops only while running is true, baseUrl is
 * non-empty and the thread is not interrupted.
 */
package to.jp.df.download;

import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class EventQueue implements Runnable {

    private String baseUrl = null;
    private boolean running = false;
    private BlockingQueue<JSONObject> queue = new LinkedBlockingQueue<>();
    private static EventQueue instance;

    private EventQueue() {
    }

    /**
     * Creates the shared instance on the first call; the second null check inside the lock stops
     * two racing threads from each creating one.
     */
    public static EventQueue getInstance() {
        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(JSONObject json) {
        // Null objects, and anything offered while the worker is not running, are dropped without
        // notice.
        if (json != null && running) {
            queue.add(json);
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        try {
            while (!Thread.interrupted()
                    && running
                    && !TextUtils.isEmpty(baseUrl)) {
                // Blocks until an item arrives, so the loop conditions are rechecked only between
                // items. An interrupt during the wait throws, and the outer catch ends the worker.
                JSONObject json = queue.take();
                if (json != null) {
                    // A failed request, or a reply that is not valid JSON, is logged and the loop
                    // moves on to the next item.
                    try {
                        String url = StringDecoder.decode("") + baseUrl + StringDecoder.decode("");
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter(StringDecoder.decode(""), json.toString());
                        String result = HttpClient3.getInstance().get(builder.toString());
                        JSONObject resultJson = new JSONObject(result);
                        // Both branches only log the sent JSON together with the reply; nothing is
                        // retried or put back on the queue.
                        if (StringDecoder.decode("").equals(resultJson.opt(StringDecoder.decode("")))) {
                            Logger3.log(StringDecoder.decode(""), StringDecoder.decode("") + json.toString() + StringDecoder.decode("") + result);
                        } else {
                            Logger3.log(StringDecoder.decode(""), StringDecoder.decode("") + json.toString() + StringDecoder.decode("") + result);
                        }
                    } catch (Exception e) {
                        Logger3.log(StringDecoder.decode(""), StringDecoder.decode("") + json.toString() + StringDecoder.decode("") + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
