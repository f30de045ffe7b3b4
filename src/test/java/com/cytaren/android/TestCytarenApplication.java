package com.cytaren.android;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.Map;

import app.storage.CytarenDbHelper;
import app.support.SessionTimer;

/**
 * The Application as Robolectric starts it, with what a device's host does before
 * Application.onCreate: the platform's default handler for uncaught exceptions (the JVM has none,
 * and Crashlytics, finding none, ends the process; this one prints the exception, as the JVM
 * does), and Firebase's init provider (the host creates the manifest's content providers first;
 * Robolectric creates them only when first asked). Robolectric also runs each test's app in the
 * JVM that ran the tests before, where a device starts a new process: the database helper and the
 * FileProvider's paths that an earlier test's app kept in static fields (on that app's files), and
 * the list's session mark, are dropped, as a new process would not have them.
 */
public class TestCytarenApplication extends CytarenApplication {

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            Field helper = CytarenDbHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            Field session = SessionTimer.class.getDeclaredField("lastTimeMillis");
            session.setAccessible(true);
            session.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
