/*
 * Static setters that assign injected dependencies to CytarenApplication fields, one assignment
 * per method. Several names differ from their targets: injectSecondaryStore fills syncManager with
 * a TaskStateTracker, injectSession fills settings, and injectRepository fills wikiDatabase.
 */
package com.cytaren.android;

import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.util.fonts.FontManager;

import app.support.PreferenceStore;
import task.TaskStateTracker;

import app.storage.WiktionaryDbHelper;

public abstract class CytarenApplicationInjector {
    /**
     * Replaces any earlier database reference without closing it.
     */
    public static void injectDatabase(CytarenApplication instance, AppDatabase param) {
        instance.database = param;
    }

    public static void injectSecondaryStore(CytarenApplication instance, TaskStateTracker param) {
        instance.syncManager = param;
    }

    public static void injectFontManager(CytarenApplication instance, FontManager param) {
        instance.fontManager = param;
    }

    public static void injectSession(CytarenApplication instance, PreferenceStore param) {
        instance.settings = param;
    }

    public static void injectRepository(CytarenApplication instance, WiktionaryDbHelper param) {
        instance.wikiDatabase = param;
    }

}
