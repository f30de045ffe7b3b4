/*
 * Requests media audio focus for spoken content and turns system focus changes into pause or
 * resume signals for one caller-supplied listener. abandonFocus undoes what requestFocus set up.
 * On Android O and later, requestFocus keeps the built request so that abandonFocus can release
 * that same object. Older versions register and unregister the shared change listener directly.
 * With a null AudioManager, both calls do nothing and requests report success.
 */
package com.cytaren.android.texttospeech.audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusManager(
    private val audioManager: AudioManager?,
) {
    /**
     * Set only on Android O and later, because abandonFocus must pass back the same request object
     * that was granted.
     */
    private var focusRequest: AudioFocusRequest? = null
    private var focusChangeListener: FocusChangeListener? = null

    /**
     * One listener instance serves both API paths, so the pre-O abandon call matches the earlier
     * registration.
     */
    private val audioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange -> onAudioFocusChange(focusChange) }

    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Focus regained, resume playback
                focusChangeListener?.onFocusChanged(Change.RESUME)
            }
            // Transient and duckable losses are handled like a permanent loss. Any other code,
            // such as a transient gain, is ignored.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // If we lose, or get ducked, we pause
                focusChangeListener?.onFocusChanged(Change.PAUSE)
            }
        }
    }

    /**
     * Will attempt to obtain focus from the device, subsequent calls will overwrite the last listener passed here.
     */
    fun requestFocus(onFocusChange: FocusChangeListener): Boolean {
        if (audioManager == null) {
            // Without an audio manager there is nothing to request, so report focus as granted
            return true
        }
        // Replaces any earlier listener, even if the request below is then denied.
        focusChangeListener = onFocusChange
        val res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            audioManager.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Any result other than granted, such as a failed request, returns false.
        return res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus() {
        if (audioManager == null) {
            // Without an audio manager there is nothing to abandon
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest!!)
            }
            focusRequest = null
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        }
        // Cleared last, so no later pause or resume reaches the old caller.
        focusChangeListener = null
    }

    enum class Change {
        PAUSE, RESUME
    }

    fun interface FocusChangeListener {
        fun onFocusChanged(change: Change)
    }

    companion object
}
