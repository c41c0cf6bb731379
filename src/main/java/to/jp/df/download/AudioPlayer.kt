/*
 * Wraps a MediaPlayer with audio focus handling. Playback starts only when focus is granted,
 * pauses when focus is lost, and resumes when focus returns if resumeCondition allows it. On API
 * 26 and later it uses one prebuilt AudioFocusRequest: game usage, music content, delayed gain
 * allowed, and callbacks on the main looper. Older versions use the legacy request with the same
 * listener and transient gain. hasFocus, pausedByFocus and started are shared between the focus
 * listener and requestFocusAndPlay, and writes to them happen under lock. release clears the
 * player, so any later play, pause or release does nothing.
 */
package to.jp.df.download

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

class AudioPlayer(val appContext: Context?, var mediaPlayer: MediaPlayer?) {
    /**
     * When appContext is null this is null, so every focus request falls back to -1 and no focus
     * call is made.
     */
    private val audioManager: AudioManager? by lazy {
        appContext?.let { ContextCompat.getSystemService(it, AudioManager::class.java) }
    }
    private val lock = Object()
    private var hasFocus = false
    /**
     * Permanent and transient losses are handled the same way: playback pauses and pausedByFocus
     * is set, so a later gain can resume it.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                synchronized(lock) {
                    hasFocus = false
                    pausedByFocus = true
                }
                mediaPlayer?.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                synchronized(lock) {
                    hasFocus = false
                    pausedByFocus = true
                }
                mediaPlayer?.pause()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // A gain matters only after a delayed grant set hasFocus or after a loss set
                // pausedByFocus. Both flags are cleared before playback may restart.
                if (hasFocus || pausedByFocus) {
                    synchronized(lock) {
                        this.hasFocus = false
                        pausedByFocus = false
                    }
                    // With no resumeCondition, or one that returns false, focus is taken but the
                    // player stays paused.
                    if (resumeCondition?.invoke() == true) mediaPlayer?.start()
                }
            }
        }
    }
    private var focusRequest: AudioFocusRequest? = null
    private var started = false
    private var pausedByFocus = false
    /**
     * The focus listener calls this when focus comes back, to decide whether to restart the
     * player.
     */
    var resumeCondition: (() -> Boolean)? = null

    init {
        // Below API 26 focusRequest stays null, and every focus call uses the listener-based
        // legacy API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            val audioAttr = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            request.setAudioAttributes(audioAttr)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(
                    focusListener,
                    Handler(Looper.getMainLooper())
                )
            focusRequest = request.build()
        }
    }

    fun requestFocusAndPlay(callback: (() -> Unit)?) {
        // A missing player or one that is already playing makes this a no-op, so focus is never
        // requested twice for the same playback.
        if (mediaPlayer == null || mediaPlayer?.isPlaying == true) {
            return
        }
        // A missing AudioManager gives -1, and on API 26 and later a null focusRequest gives null.
        // Neither matches a request constant, so both fall to the else branch and leave started
        // false.
        val result: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let {
                audioManager?.requestAudioFocus(it) ?: -1
            }
        } else {
            audioManager?.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            ) ?: -1
        }
        synchronized(lock) {
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    // The callback runs only on an explicit refusal, not on the -1 or null
                    // fallbacks.
                    callback?.let { it() }
                    started = false
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    mediaPlayer?.start()
                    started = true
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    // Focus arrives later through the listener
                    hasFocus = true
                    started = false
                }
                else -> started = false
            }
        }
    }

    fun pause() {
        // Focus is given up before pausing, so the listener will not restart this player on a
        // later gain.
        abandonFocus()
        mediaPlayer?.pause()
    }

    fun release() {
        abandonFocus()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // After this, requestFocusAndPlay and abandonFocus both return early.
        mediaPlayer = null
    }

    private fun abandonFocus() {
        // With no player there is nothing to abandon, so a second release or a pause after release
        // skips the focus call.
        mediaPlayer ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let {
                audioManager?.abandonAudioFocusRequest(it)
            }
        } else {
            audioManager?.abandonAudioFocus(focusListener)
        }
    }
}
