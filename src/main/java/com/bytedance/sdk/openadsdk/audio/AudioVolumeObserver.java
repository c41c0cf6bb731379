/*
 * Watches system volume-change broadcasts for the music stream and passes the current music volume
 * to one listener. The constructor looks up an AudioManager through the application context.
 * register() attaches a VolumeReceiver, whose onReceive checks the action and the stream-type
 * extra, then asks its owner for the listener and a fresh volume reading. unregister() detaches
 * the receiver and drops the listener, so no further callbacks arrive. The receiver reaches the
 * observer only through a weak reference.
 */
package com.bytedance.sdk.openadsdk.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.lang.ref.WeakReference;

import to.jp.df.download.StringDecoder;

public class AudioVolumeObserver {
    private Context context;
    private VolumeReceiver receiver;
    private VolumeListener listener;
    private AudioManager audioManager;
    /**
     * This is set only after registerReceiver returns without throwing, so unregister() does
     * nothing when registration failed or never ran.
     */
    private boolean registered = false;

    public AudioVolumeObserver(Context context) {
        this.context = context;
        // The system service name comes from StringDecoder, and the lookup goes through the
        // application context rather than the passed context.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        try {
            receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            context.registerReceiver(receiver, filter);
            registered = true;
        } catch (Throwable e) {
            LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    public void unregister() {
        if(registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener is cleared and the flag reset only when unregisterReceiver
                // succeeds; if it throws, both stay as they were.
                listener = null;
                registered = false;
            } catch (Throwable e) {
                LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
    }

    public int getCurrentVolume() {
        try {
            // -1 means no reading, whether the AudioManager is missing or the call throws;
            // onReceive relies on this by forwarding only values of 0 or more.
            return audioManager != null ?
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC): -1;
        } catch (Throwable e) {
            LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return -1;
        }
    }

    public VolumeListener getListener() {
        return listener;
    }

    static class VolumeReceiver extends BroadcastReceiver {
        /**
         * A weak reference keeps a registered receiver from holding the observer in memory; once
         * the observer is collected, onReceive simply returns.
         */
        private WeakReference<AudioVolumeObserver> owner;

        public VolumeReceiver(AudioVolumeObserver owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The stream-type extra defaults to -1 when absent, and -1 never equals
                // STREAM_MUSIC, so intents without it are ignored.
                if (StringDecoder.decode("").equals(intent.getAction()) &&
                        intent.getIntExtra(StringDecoder.decode(""), -1) == AudioManager.STREAM_MUSIC) {
                    LogUtils2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    AudioVolumeObserver observer = owner.get();
                    if(observer == null) {
                        return;
                    }
                    VolumeListener listener = observer.getListener();
                    if(listener == null) {
                        return;
                    }
                    // The volume is read again from the AudioManager rather than taken from the
                    // intent.
                    int current = observer.getCurrentVolume();
                    if(current >= 0) {
                        listener.onVolumeChanged(current);
                    }
                }
            } catch (Throwable e) {
                LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
    }
}
