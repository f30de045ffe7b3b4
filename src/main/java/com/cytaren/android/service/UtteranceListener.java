package com.cytaren.android.service;

import android.speech.tts.UtteranceProgressListener;

/**
 * Follows LocalTtsService's utterances: "CHUNK_<id>_<index>" marks the chunk being read, and
 * "END_<id>" ends the item, after which onPlaybackComplete moves to the next one.
 */
class UtteranceListener extends UtteranceProgressListener {
    private final LocalTtsService service;

    UtteranceListener(LocalTtsService service) {
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
        LocalTtsService.PlaylistItem item = service.currentItem;
        // The trailing "_" keeps item 4 from matching the chunks of item 42.
        if (item != null && utteranceId.startsWith("CHUNK_" + item.id + "_")) {
            item.chunkIndex = Integer.parseInt(utteranceId.substring(("CHUNK_" + item.id + "_").length()));
            item.chunks.get(item.chunkIndex).notifyService(service);
            service.showNotification(false);
        }
    }

    @Override
    public void onDone(String utteranceId) {
        LocalTtsService.PlaylistItem item = service.currentItem;
        if (item != null && utteranceId.equals("END_" + item.id)) {
            service.speaking = false;
            service.onPlaybackComplete();
        }
    }

    @Override
    public void onError(String utteranceId) {
    }
}
