/*
 * Static setters that write a playlist manager, a TtsDataChecker and a row-click delegate into a
 * BookmarksFragment's playlistManager, speechAvailability and rowClickDelegate fields;
 * injectSyncService is the setter that fills speechAvailability.
 */
package com.cytaren.android.fragment;

import app.speech.TtsDataChecker;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

public abstract class ListFragmentInjector {
    public static void injectPlaylistManager(BookmarksFragment object, PlaylistManager value) {
        object.playlistManager = value;
    }

    public static void injectSyncService(BookmarksFragment object, TtsDataChecker value) {
        object.speechAvailability = value;
    }

    public static void injectClickDelegate(BookmarksFragment object, BookmarkRowClickDelegate value) {
        object.rowClickDelegate = value;
    }
}
