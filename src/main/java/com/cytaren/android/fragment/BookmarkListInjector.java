/*
 * Static setters that write the fields a BookmarksFragment needs for row clicks, playlists and
 * speech availability. Each one only assigns a field, so they can run in any order. Calling one
 * again replaces the earlier value.
 */
package com.cytaren.android.fragment;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

import app.speech.TtsDataChecker;

public abstract class BookmarkListInjector {

    public static void injectRowClickDelegate(BookmarksFragment fragment, BookmarkRowClickDelegate clickDelegate) {
        fragment.rowClickDelegate = clickDelegate;
    }

    public static void injectPlaylistManager(BookmarksFragment fragment, PlaylistManager playlistManager) {
        fragment.playlistManager = playlistManager;
    }

    public static void injectSpeechAvailability(BookmarksFragment fragment, TtsDataChecker speechAvailability) {
        fragment.speechAvailability = speechAvailability;
    }
}
