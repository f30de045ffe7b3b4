/*
 * A message-only SpeechPlayerException subtype that passes its text straight to the base class.
 */
package com.cytaren.android.texttospeech.player

class SpeechUtteranceProgressException(message: String) : SpeechPlayerException(message)
