/*
 * A plain Exception holding only its message, with no extra fields.
 */
package com.cytaren.android.texttospeech.network.model

class EmptyAudioDataInSpeechResponse(message: String) : Exception(message)
