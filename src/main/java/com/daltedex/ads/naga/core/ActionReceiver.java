/*
 * Routes download-control broadcasts to DownloadManager2. register builds an IntentFilter of four
 * decoded action strings and registers this receiver as not exported. onReceive compares the
 * incoming action with decoded strings and passes the id extra on to check, resume, pause or
 * cancel a task. buildIntent creates an intent carrying an id under a decoded extra key.
 * Broadcasts reach onReceive only after register has succeeded.
 */
package com.daltedex.ads.naga.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import to.jp.df.download.StringDecoder;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Every step returns early on IllegalArgumentException, so a failure while adding any of the
     * first three actions leaves the receiver unregistered.
     */
    public static void register(Context context) {
        ActionReceiver receiver;
        IntentFilter filter;
        try {
            receiver = new ActionReceiver();
            filter = new IntentFilter();
        } catch (IllegalArgumentException e) {
            return;
        }
        String firstAction = StringDecoder.decode("");
        try {
            filter.addAction(firstAction);
        } catch (IllegalArgumentException e) {
            return;
        }
        String secondAction = StringDecoder.decode("");
        try {
            filter.addAction(secondAction);
        } catch (IllegalArgumentException e) {
            return;
        }
        String thirdAction = StringDecoder.decode("");
        try {
            filter.addAction(thirdAction);
        } catch (IllegalArgumentException e) {
            return;
        }
        String fourthAction = StringDecoder.decode("");
        try {
            filter.addAction(fourthAction);
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (IllegalArgumentException e) {
            // registration failures are ignored
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored; an action that matches none of the four strings
        // also does nothing.
        if (action == null) {
            return;
        }
        // id is null when the extra is missing and is passed to DownloadManager2 as is.
        String id;
        if (action.equals(StringDecoder.decode(""))) {
            id = intent.getStringExtra(StringDecoder.decode(""));
            DownloadManager2.getInstance(context).checkId(id);
        } else if (action.equals(StringDecoder.decode(""))) {
            id = intent.getStringExtra(StringDecoder.decode(""));
            DownloadManager2.getInstance(context).resumeTask(id);
        } else if (action.equals(StringDecoder.decode(""))) {
            id = intent.getStringExtra(StringDecoder.decode(""));
            DownloadManager2.getInstance(context).pauseTask(id);
        } else if (action.equals(StringDecoder.decode(""))) {
            id = intent.getStringExtra(StringDecoder.decode(""));
            DownloadManager2.getInstance(context).cancelTask(id);
        }
    }

    public static Intent buildIntent(@NonNull String id, @NonNull String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The id goes under a decoded key, the same way onReceive reads its id extra.
        intent.putExtra(StringDecoder.decode(""), id);
        return intent;
    }
}
