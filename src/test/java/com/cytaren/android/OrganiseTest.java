package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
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

/** Adding and organising from the launcher: the add sheet, tags, folders, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class OrganiseTest {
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

    /** Chooses the main screen's menu item, then returns the window of the sheet it shows. */
    static View sheet(Activity main, int item, String tag) {
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(item));
        RunApp.run(Duration.ofSeconds(1));
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.getDialog().getWindow().getDecorView();
    }

    @Test
    public void addALinkShowsItInTheListAndAnEmptyOneTheNotice() {
        Activity main = RunApp.signedIn();
        View sheet = sheet(main, R.id.action_add_link, "AddBottomSheetFragment");
        sheet.findViewById(R.id.button_add).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertTrue(RunApp.visibleText(sheet).contains(main.getString(R.string.add_link_url_error)));

        ((EditText) sheet.findViewById(R.id.input_add_edit_text)).setText(server.baseUrl() + "/stub/pages/garden.html");
        sheet.findViewById(R.id.button_add).performClick();
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("garden"));
        assertTrue(RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("garden"));
    }
}
