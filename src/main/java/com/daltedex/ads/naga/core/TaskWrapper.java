package com.daltedex.ads.naga.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Runs a BitmapLoadTask in the background and hands its picture back on the main thread. */
public class TaskWrapper extends AsyncTask<Bitmap, Void, Bitmap> {
    public final BitmapLoadTask task;

    public TaskWrapper(BitmapLoadTask task) {
        this.task = task;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        return bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null ? null : task.load(bitmaps[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        task.onLoaded(bitmap);
    }
}
