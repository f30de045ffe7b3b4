/*
 * A chunked-article error that is always flagged to be shown to users.
 */
package com.cytaren.android.texttospeech.chunk

class ChunkNotFoundFromSentenceException(
    message: String,
) : ChunkedArticleException(message, true)
