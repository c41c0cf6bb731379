/*
 * Grabs one still frame from a video at a given millisecond offset without blocking the caller.
 * extractFrame starts a FrameTask: its background step opens the source with
 * MediaMetadataRetriever and decodes the frame, and its main-thread step hands the result to the
 * FrameCallback. A failure yields a null bitmap, which is still delivered.
 */
package com.bytedance.sdk.openadsdk.core.video.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class FrameExtractor {

    public static void extractFrame(long timeMs, String videoUrl, FrameCallback callback) {
        FrameTask task = new FrameTask(callback, timeMs);
        task.execute(videoUrl);
    }

    public interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    public static class FrameTask extends AsyncTask<String, Void, Bitmap> {

        private FrameCallback callback;
        private long timeMs = 0;

        public FrameTask(FrameCallback callback, long timeMs) {
            this.callback = callback;
            this.timeMs = timeMs;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverFrame(result);
        }

        /**
         * Runs on the AsyncTask worker thread, and params[0] is the video location. Any Throwable,
         * including a bad source, is logged and leaves frame null instead of propagating.
         */
        protected Bitmap decodeFrame(String... params) {
            Bitmap frame = null;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String videoUrl = params[0];
                // Locations starting with the decoded prefix use the overload that takes a header
                // map, which is empty here. Anything else is passed as a plain path.
                if (videoUrl.startsWith(StringDecoder.decode(""))) {
                    Map<String, String> headersMap = new HashMap<>();
                    retriever.setDataSource(videoUrl, headersMap);
                } else {
                    retriever.setDataSource(videoUrl);
                }
                // getFrameAtTime expects microseconds, so 1500 ms becomes 1500000. OPTION_CLOSEST
                // returns the frame nearest that time, not the nearest sync frame.
                frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                retriever.release();
            } catch (Throwable e) {
                LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
            return frame;
        }

        /**
         * Called from onPostExecute on the main thread. With a null callback the frame is
         * discarded.
         */
        protected void deliverFrame(Bitmap frame) {
            super.onPostExecute(frame);
            if (callback != null) {
                callback.onFrame(frame);
            }
        }
    }
}
