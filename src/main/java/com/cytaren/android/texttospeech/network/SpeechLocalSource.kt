/*
 * Writes audio bytes for a key into a file through the shared AudioCache on the IO dispatcher,
 * returning the resulting File, or any thrown error caught into the Result.
 */
package com.cytaren.android.texttospeech.network

import app.cache.AudioCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeechLocalSource {
    suspend fun saveSpeech(
        file: File,
        key: String,
        audio: ByteArray
    ): Result<File> = runCatching {
        withContext(Dispatchers.IO) {
            AudioCache.INSTANCE.writeAudioFile(file, key, audio)
        }
    }

    companion object
}
