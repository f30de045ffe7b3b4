/*
 * Another message-only SpeechPlayerException subtype, adding no state or behaviour of its own.
 */
package com.cytaren.android.texttospeech.player

class SpeechNoStateSet(message: String) : SpeechPlayerException(message)
