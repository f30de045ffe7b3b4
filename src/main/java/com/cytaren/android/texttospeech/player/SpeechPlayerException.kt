/*
 * Declared open so that the three player exceptions shown here can subclass it.
 */
package com.cytaren.android.texttospeech.player

open class SpeechPlayerException(message: String) : Exception(message)
