/*
 * Enumerates the two voice kinds, SYSTEM and STREAMING, with no extra data.
 */
package com.cytaren.android.texttospeech.model

enum class VoiceType {
    SYSTEM,
    STREAMING,
}
