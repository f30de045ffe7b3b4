/*
 * Passes its message, status code and nullable error body unchanged to
 * SpeechRemoteSourceException.
 */
package com.cytaren.android.texttospeech.network

class SpeechServerException(message: String, statusCode: Int, errorBody: String?) :
    SpeechRemoteSourceException(message, statusCode, errorBody)
