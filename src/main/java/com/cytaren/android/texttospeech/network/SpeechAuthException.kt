package com.cytaren.android.texttospeech.network

/**
 * Thrown when the backend indicates the credentials were rejected.
 */
class SpeechAuthException(
    message: String,
    statusCode: Int,
    errorBody: String?,
) : SpeechRemoteSourceException(message, statusCode, errorBody)
