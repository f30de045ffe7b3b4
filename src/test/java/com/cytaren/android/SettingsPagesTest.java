package com.cytaren.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import api.ApiFactory;
import stub.CytarenStubServer;

/** Settings sub-pages: the title follows the page through the back stack (SettingsBackStackListener). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SettingsPagesTest {
    private CytarenStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new CytarenStubServer(0, true);
        server.start();
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSubPageTitlesTheScreenAndBackRestoresTheSettingsTitle() {
        Activity settings = AccountTest.openSettings(RunApp.signedIn());
        TextView title = settings.findViewById(R.id.title);
        AccountTest.page(settings).findPreference("pref_advanced").performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals("Advanced", title.getText().toString());

        ((FragmentActivity) settings).getSupportFragmentManager().popBackStack();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals("Settings", title.getText().toString());
    }
}
