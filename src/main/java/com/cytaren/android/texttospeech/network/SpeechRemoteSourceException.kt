package com.cytaren.android.texttospeech.network

/**
 * Base exception for TTS-related network failures.
 */
open class SpeechRemoteSourceException(
    message: String,
    val statusCode: Int?,
    private val errorBody: String?,
) : Exception(message)
