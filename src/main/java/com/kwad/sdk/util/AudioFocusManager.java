/*
 * Requests and releases transient audio focus for music playback and relays focus changes to an
 * optional AudioFocusListener. The constructor gets the system AudioManager and creates the single
 * change listener that both request paths register. On API 26 and above the request is wrapped in
 * an AudioFocusRequest from buildFocusRequest; below that the legacy stream-based calls are used.
 */
package com.kwad.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import to.jp.df.download.StringDecoder;

public class AudioFocusManager {
    private AudioManager audioManager;
    private AudioFocusListener focusCallback;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
        this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                if (AudioFocusManager.this.focusCallback != null) {
                    // Focus-change codes below zero are the loss variants (loss, transient loss,
                    // transient loss with ducking). Zero and above, such as AUDIOFOCUS_GAIN = 1,
                    // are reported as a gain.
                    if (i < 0) {
                        AudioFocusManager.this.focusCallback.onFocusLoss();
                    } else {
                        AudioFocusManager.this.focusCallback.onFocusGain();
                    }
                }
            }
        };
    }

    @TargetApi(26)
    private AudioFocusRequest buildFocusRequest() {
        // Legacy stream 3 is STREAM_MUSIC, usage 1 is USAGE_MEDIA and content type 2 is
        // CONTENT_TYPE_MUSIC, which matches the stream used by the pre-26 path.
        AudioAttributes build = new AudioAttributes.Builder().setLegacyStreamType(3).setUsage(1).setContentType(2).build();
        // Focus type 2 is AUDIOFOCUS_GAIN_TRANSIENT. Delayed gain is refused, so the request is
        // either granted at once or fails.
        return new AudioFocusRequest.Builder(2).setAudioAttributes(build).setAcceptsDelayedFocusGain(false).setOnAudioFocusChangeListener(this.focusChangeListener).build();
    }

    public boolean requestFocus() {
        boolean z = false;
        if (this.focusChangeListener != null) {
            AudioManager audioManager2 = this.audioManager;
            if (audioManager2 != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // 1 is AUDIOFOCUS_REQUEST_GRANTED; any other result, such as a failure, gives
                    // false.
                    if (1 == audioManager2.requestAudioFocus(buildFocusRequest())) {
                        z = true;
                    }
                    return z;
                }
                // Pre-26 path: stream 3 (music) and transient gain 2, with the same listener, so
                // focus changes reach the same callback.
                if (1 == audioManager2.requestAudioFocus(this.focusChangeListener, 3, 2)) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    public boolean abandonFocus() {
        boolean z = false;
        if (this.focusChangeListener != null) {
            AudioManager audioManager2 = this.audioManager;
            if (audioManager2 != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // On API 26 and above, abandoning passes a newly built request that carries
                    // the same change listener, and the result is compared with
                    // AUDIOFOCUS_REQUEST_GRANTED.
                    if (1 == audioManager2.abandonAudioFocusRequest(buildFocusRequest())) {
                        z = true;
                    }
                    return z;
                }
                if (1 == audioManager2.abandonAudioFocus(this.focusChangeListener)) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    public interface AudioFocusListener {
        void onFocusLoss();

        void onFocusGain();
    }
}
