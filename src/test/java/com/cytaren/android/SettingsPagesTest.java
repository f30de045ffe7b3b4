package com.cytaren.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;


/** Settings sub-pages: the title follows the page through the back stack (SettingsBackStackListener). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SettingsPagesTest {
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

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
