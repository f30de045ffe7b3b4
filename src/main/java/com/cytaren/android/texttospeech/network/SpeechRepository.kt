/*
 * Requests speech from the remote source and can also save its audio through the local source,
 * returning the saved file and the response timestamps as a ChunkResult.
 */
package com.cytaren.android.texttospeech.network

import model.ChunkResult
import java.io.File

class SpeechRepository(
    private val speechRemoteSource: SpeechRemoteSource,
    private val speechLocalSource: SpeechLocalSource,
) {
    suspend fun synthesizeSpeech(text: String, voice: String) =
        speechRemoteSource.synthesizeSpeech(text, voice)

    suspend fun synthesizeAndStoreSpeech(
        text: String,
        voice: String,
        directory: File,
        filename: String,
    ): Result<ChunkResult> {
        val speech =
            synthesizeSpeech(text, voice).getOrElse { return Result.failure(it) }
        return runCatching {
            // getOrThrow turns a failed save into an exception that runCatching returns as a
            // failure.
            val file = speechLocalSource.saveSpeech(directory, filename, speech.audioData).getOrThrow()
            ChunkResult(file = file, timestamps = speech.timestamps)
        }
    }
}
