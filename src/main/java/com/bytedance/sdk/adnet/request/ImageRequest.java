package com.bytedance.sdk.adnet.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bytedance.sdk.adnet.core.DefaultRetryPolicy;
import com.bytedance.sdk.adnet.core.ErrorLogger;
import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.err.ParseError;
import com.bytedance.sdk.adnet.d.CacheHeaderParser;

import to.jp.df.download.StringDecoder;

public class ImageRequest extends Request<Bitmap> {

    private final Object cancelLock = new Object();

    @GuardedBy("mLock")
    @Nullable
    private NetResponse.Listener<Bitmap> listener;

    private static final Object decodeLock = new Object();

    private final Bitmap.Config decodeConfig;

    private final int requestWidth;

    private final int requestHeight;

    private final ImageView.ScaleType scaleType;

    public ImageRequest(String url, @Nullable NetResponse.Listener<Bitmap> listener, int maxWidth, int maxHeight, @Nullable ImageView.ScaleType scaleType, @Nullable Bitmap.Config decodeConfig) {
        super(0, url, listener);
        setRetryPolicy(new DefaultRetryPolicy(
                1000, 2, 2.0f));
        this.listener = listener;
        this.decodeConfig = decodeConfig;
        this.requestWidth = maxWidth;
        this.requestHeight = maxHeight;
        this.scaleType = scaleType;
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    private static int calculateTargetSize(int reqWidth, int reqHeight,
                                           int actualWidth, int actualHeight, ImageView.ScaleType scaleType) {

        // If no dimensions specified, return the actual size.
        if (reqWidth == 0 && reqHeight == 0) {
            return actualWidth;
        }

        // FIT_XY ignores the aspect ratio: use the requested dimension if there is one.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (reqWidth == 0) {
                return actualWidth;
            }
            return reqWidth;
        }

        // Only the other dimension was requested: scale this one by the same factor.
        if (reqWidth == 0) {
            double ratio = (double) reqHeight / (double) actualHeight;
            return (int) (actualWidth * ratio);
        }

        // Only this dimension was requested: use it as is.
        if (reqHeight == 0) {
            return reqWidth;
        }

        // If both dimensions specified, keep the actual aspect ratio.
        double ratioWidth = (double) actualHeight / (double) actualWidth;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // For CENTER_CROP the result must cover the entire requested area.
            if (ratioWidth * reqWidth < reqHeight)
                reqWidth = (int) (reqHeight / ratioWidth);
        } else {
            // Otherwise the result must fit inside the requested area.
            if (ratioWidth * reqWidth > reqHeight)
                reqWidth = (int) (reqHeight / ratioWidth);
        }
        return reqWidth;
    }

    @Override
    public NetResponse<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // All decodes share one global lock.
        synchronized (decodeLock) {
            try {
                return decodeResponse(response);
            } catch (OutOfMemoryError e) {
                ErrorLogger.error(StringDecoder.decode(""), response.data.length, getUrl());
                return NetResponse.error(new ParseError(e));
            }
        }
    }

    private NetResponse<Bitmap> decodeResponse(NetworkResponse response) {

        byte[] data = response.data;
        Bitmap bitmap = null;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (requestWidth == 0 && requestHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = calculateTargetSize(
                    requestWidth, requestHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = calculateTargetSize(
                    requestHeight, requestWidth, actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize =
                    calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximum acceptable size.
            if (tempBitmap != null
                    && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        if (bitmap == null) {
            return NetResponse.error(new ParseError(response));
        } else {
            return NetResponse.success(bitmap, CacheHeaderParser.parseCacheEntry(response));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (cancelLock) {
            listener = null;
        }
    }

    @Override
    public void deliverResponse(NetResponse<Bitmap> response) {
        NetResponse.Listener<Bitmap> listener;
        synchronized (cancelLock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @VisibleForTesting
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Largest power of two not above the smaller of the two ratios.
        double ratio = Math.min((double) width / reqWidth, (double) height / reqHeight);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }
}
