package com.cytaren.android;

import com.google.firebase.FirebaseApp;

/**
 * The Application as Robolectric starts it. On a device the host creates the manifest's content
 * providers, Firebase's init provider among them, before Application.onCreate; Robolectric creates
 * providers only when first asked, so this does that provider's part first.
 */
public class TestCytarenApplication extends CytarenApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
