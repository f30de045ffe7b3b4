/*
 * Exception carrying only a message, named for an invalid speech voice.
 */
package com.cytaren.android.provider

class SpeechInvalidVoiceException(message: String) : Exception(message)
