package com.cytaren.android.texttospeech.playlist

/** Super class of all PlaylistManager exceptions */
internal open class PlaylistManagerException : Exception()
