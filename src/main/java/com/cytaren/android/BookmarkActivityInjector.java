/*
 * Static setters that each write one injected dependency straight into a field of a
 * BookmarkActivity and do nothing else. Because they assign directly, the activity's target fields
 * must be reachable from this package.
 */
package com.cytaren.android;

import com.cytaren.android.texttospeech.playlist.PlaylistManager;

import app.support.WakeLockHelper;
import app.speech.SpeechRateRepository;
import app.speech.TtsDataChecker;

import ink.drawing.InkStorage;

import app.storage.WiktionaryDbHelper;

/**
 * Setter and field names differ: injectPresenter fills inkRepository, injectSpeechSettings takes a
 * WakeLockHelper, and injectDictionary takes the WiktionaryDbHelper.
 */
public abstract class BookmarkActivityInjector {
    /**
     * Overwrites any earlier value, so calling it twice leaves only the last InkStorage in
     * inkRepository.
     */
    public static void injectPresenter(BookmarkActivity instance, InkStorage param) {
        instance.inkRepository = param;
    }

    public static void injectPlaylistManager(BookmarkActivity instance, PlaylistManager param) {
        instance.playlistManager = param;
    }

    public static void injectSpeechSettings(BookmarkActivity instance, WakeLockHelper param) {
        instance.speechSettings = param;
    }

    public static void injectSpeechHelper(BookmarkActivity instance, SpeechRateRepository param) {
        instance.speechHelper = param;
    }

    public static void injectTtsSupport(BookmarkActivity instance, TtsDataChecker param) {
        instance.ttsSupport = param;
    }

    public static void injectDictionary(BookmarkActivity instance, WiktionaryDbHelper param) {
        instance.dictionary = param;
    }

}
