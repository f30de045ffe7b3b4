package com.cytaren.android.texttospeech.network

/**
 * Thrown when the backend rate limits the caller.
 */
class SpeechRateLimitException(
    message: String,
    statusCode: Int,
    errorBody: String?,
) : SpeechRemoteSourceException(message, statusCode, errorBody)
