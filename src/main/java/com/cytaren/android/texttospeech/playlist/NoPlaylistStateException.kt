package com.cytaren.android.texttospeech.playlist

/**
 * When the PlaylistManager is instructed to do an action that requires playlist state(s) to exist and none do.
 */
internal class NoPlaylistStateException : PlaylistManagerException()
