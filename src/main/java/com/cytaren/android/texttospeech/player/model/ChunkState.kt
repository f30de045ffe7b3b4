/*
 * Lists the four states a chunk can be in: initial, loading, ready or failed.
 */
package com.cytaren.android.texttospeech.player.model

enum class ChunkState {
    INITIAL, LOADING, READY, FAILED
}
