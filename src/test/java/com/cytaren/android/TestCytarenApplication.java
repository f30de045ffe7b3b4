package com.cytaren.android;

import androidx.core.content.FileProvider;

import app.storage.CytarenDbHelper;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application as Robolectric starts it, with what a device's host does before
 * Application.onCreate: the platform's default handler for uncaught exceptions (the JVM has none,
 * and Crashlytics, finding none, ends the process; this one prints the exception, as the JVM
 * does), and Firebase's init provider (the host creates the manifest's content providers first;
 * Robolectric creates them only when first asked). A device starts each process afresh; Robolectric
 * keeps static state from one test's application to the next, so the FileProvider's cached roots
 * and the database helper, which name the last test's data folder, are cleared here as a new
 * process would have them.
 */
public class TestCytarenApplication extends CytarenApplication {

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(this);
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field database = CytarenDbHelper.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
