package com.cytaren.android.service;

import android.speech.tts.TextToSpeech;

/**
 * Queues an item's chunks from a start chunk on its own thread, so speakFrom does not block its
 * caller. Starting past the title plays the intro earcon first.
 */
class ChunkAdvancer extends Thread {
    private final LocalTtsService.PlaylistItem item;
    private final int startIndex;
    private final TextToSpeech tts;

    ChunkAdvancer(LocalTtsService.PlaylistItem item, int startIndex, TextToSpeech tts) {
        this.item = item;
        this.startIndex = startIndex;
        this.tts = tts;
    }

    @Override
    public void run() {
        item.chunkIndex = startIndex;
        item.startTime = System.currentTimeMillis();
        if (startIndex != 0) {
            tts.playEarcon("INTRO", TextToSpeech.QUEUE_ADD, null);
            item.chunks.get(startIndex).notifyService(item.service);
        }
        for (int i = startIndex; i < item.chunks.size(); i += 1) {
            item.chunks.get(i).speakChunk(tts, item.id, i);
        }
    }
}
