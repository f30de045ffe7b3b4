package com.cytaren.android;

import com.google.firebase.FirebaseApp;

/**
 * The Application as Robolectric starts it, with what a device's host does before
 * Application.onCreate: the platform's default handler for uncaught exceptions (the JVM has none,
 * and Crashlytics, finding none, ends the process; this one prints the exception, as the JVM
 * does), and Firebase's init provider (the host creates the manifest's content providers first;
 * Robolectric creates them only when first asked).
 */
public class TestCytarenApplication extends CytarenApplication {

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
