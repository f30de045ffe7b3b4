package model

import java.io.File

/**
 * A synthesized piece of speech stored on disk: the audio [file] and the sentence [timestamps]
 * the server returned for it.
 */
data class ChunkResult(
    val file: File,
    val timestamps: List<TimestampParser>,
)
