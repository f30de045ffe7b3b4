/*
 * Turns media button broadcasts into LocalTtsService commands. The broadcast must be
 * ACTION_MEDIA_BUTTON and carry a key event, and its key code then picks play/pause, close, next
 * item or previous item.
 */
package com.cytaren.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media button events for LocalTtsService: only key-up is handled, so one press sends one command.
 */
public class TtsRemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A missing key event returns here, before getAction is read.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        // The headset hook button toggles like play/pause. Any other key code, including separate
        // KEYCODE_MEDIA_PLAY and KEYCODE_MEDIA_PAUSE, is ignored.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                LocalTtsService.sendPlayPause(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                LocalTtsService.sendClose(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                LocalTtsService.sendNextItem(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                LocalTtsService.sendPreviousItem(context);
                break;
        }
    }
}
