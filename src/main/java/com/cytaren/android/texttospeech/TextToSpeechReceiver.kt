/*
 * Maps hardware media key presses to text-to-speech service commands. Headset hook and play/pause
 * both toggle playback. Stop closes the service, and next and previous step between items.
 */
package com.cytaren.android.texttospeech

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import com.cytaren.android.texttospeech.service.TextToSpeechLocalService

/**
 * Handles receiving and processing of media button events for text-to-speech.
 * Delegates to [TextToSpeechLocalService] for TTS management.
 */
class TextToSpeechReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON == intent.action) {
            // The extra is read as a Parcelable and then cast, so a missing extra or a
            // non-KeyEvent value becomes null and is ignored.
            val keyEvent = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
            // Acting only on key release means one press triggers one command, not two for the
            // down and up events.
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_UP) {
                // Any other key code matches no branch and is dropped without action.
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> TextToSpeechLocalService.startPlayPause(context)
                    KeyEvent.KEYCODE_MEDIA_STOP -> TextToSpeechLocalService.startClose(context)
                    KeyEvent.KEYCODE_MEDIA_NEXT -> TextToSpeechLocalService.startNextItem(context)
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> TextToSpeechLocalService.startPreviousItem(context)
                }
            }
        }
    }
}
