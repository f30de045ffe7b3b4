package com.cytaren.android.service;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * LocalTtsService's audio focus: a permanent loss gives up the media buttons and the focus and
 * pauses; a transient loss only pauses, so resume() can continue the current item.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final LocalTtsService service;

    AudioFocusListener(LocalTtsService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            service.audioManager.unregisterMediaButtonEventReceiver(
                    new ComponentName(service.getPackageName(), TtsRemoteControlReceiver.class.getName()));
            service.audioManager.abandonAudioFocus(this);
            service.pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            service.pause();
        }
    }
}
