/*
 * Loads a bitmap off the main thread from two sources. It first tries bytes cached under the
 * second parameter. If that gives nothing, it takes a frame from the first parameter and caches
 * that frame as PNG bytes, so later loads decode from memory. The optional blur is applied last,
 * and onPostExecute hands the result, which may be null, to the listener unless the task was
 * cancelled.
 */
package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import to.jp.df.download.StringCipher;
import to.jp.df.download.StringDecoder;

public class BitmapLoadTask2 extends AsyncTask<String, Void, Bitmap> {

    public int size;
    public boolean blurred;

    public LoadListener listener;

    public BitmapLoadTask2(int size, boolean blurred, LoadListener listener) {
        this.listener = listener;
        this.size = size;
        this.blurred = blurred;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        // Both a primary source and an icon source are required; fewer than two params means no
        // work and a null result.
        if (params == null || params.length < 2) {
            return null;
        }
        String url = params[0];
        String iconUrl = params[1];
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // inSampleSize 2 decodes at half width and half height, so a 200x100 cached image
            // comes back as 100x50; inMutable asks for a bitmap that can be changed in place.
            options.inSampleSize = 2;
            if (StringCipher.isValid(iconUrl)) {
                // A missing entry is fetched first so the get below can find it; if it is still
                // absent the get returns null and the code falls through to the primary source.
                if (!AdUtils.getMemoryCacheRequest(StringDecoder.decode("")).contains(iconUrl)) {
                    AdUtils.getMemoryCachedFile(iconUrl, StringDecoder.decode(""));
                }
                byte[] bufs = AdUtils.getMemoryCacheRequest(StringDecoder.decode("")).get(iconUrl);
                if (bufs != null) {
                    bitmap = BitmapFactory.decodeByteArray(bufs, 0, bufs.length, options);
                }
            }

            if (bitmap == null && StringCipher.isValid(url)) {
                if (!AdUtils.getMemoryCacheRequest(StringDecoder.decode("")).contains(url)) {
                    // On a cache miss the frame is taken fresh and then stored; on a hit the
                    // stored bytes are decoded with the half-size options, so a first and a later
                    // load of the same url can come back at different resolutions.
                    bitmap = AdUtils.getVideoFrame(url, 990 * size);
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless and ignores the quality value, so the cached bytes keep
                        // the full frame.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        AdUtils.getMemoryCacheRequest(StringDecoder.decode("")).put(url, baos.toByteArray());
                    }
                } else {
                    byte[] bufs = AdUtils.getMemoryCacheRequest(StringDecoder.decode("")).get(url);
                    if (bufs != null) {
                        bitmap = BitmapFactory.decodeByteArray(bufs, 0, bufs.length, options);
                    }
                }
            }
            if (bitmap != null && blurred) {
                bitmap = AdUtils.blurBitmap(bitmap, 10);
            }
        } catch (Throwable e) {
            // return whatever has been loaded so far
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // A cancelled task delivers nothing; otherwise the listener receives even a null bitmap,
        // so it must handle the failure case.
        if (!isCancelled()) {
            String message = StringDecoder.decode("") + bitmap;
            if (listener != null) {
                listener.onLoaded(bitmap);
            }
        }
    }

    /**
     * Receives the result on the main thread, since AsyncTask runs onPostExecute there.
     */
    public interface LoadListener {
        public void onLoaded(Bitmap bitmap);
    }
}
