/*
 * Exception subclass whose only data is the message passed to its constructor.
 */
package com.cytaren.android.texttospeech.player.sample

class SystemSampleSpeechPlayerException(message: String) : Exception(message)
