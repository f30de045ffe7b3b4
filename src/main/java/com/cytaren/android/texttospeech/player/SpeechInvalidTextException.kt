/*
 * A SpeechPlayerException subtype holding only a message, with no added fields.
 */
package com.cytaren.android.texttospeech.player

class SpeechInvalidTextException(message: String) : SpeechPlayerException(message)
