package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import api.ApiFactory;
import com.cytaren.android.fragment.blocker.PremiumBlockerBottomSheetFragment;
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

    /** Marks the stand-in's account paid, as a test alone may, then pulls the list to sync it. */
    void payAndRefresh(Activity main) throws Exception {
        HttpURLConnection paid = (HttpURLConnection) new URL(server.baseUrl() + "/stub/paid?user=reader@example.com").openConnection();
        paid.setRequestMethod("POST");
        assertEquals(200, paid.getResponseCode());
        pullToRefresh(main);
    }

    /** The list's pull-to-refresh: what the layout calls once the finger has pulled far enough. */
    static void pullToRefresh(Activity main) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.ptr_layout))).onRefresh();
        RunApp.run(Duration.ofSeconds(5));
    }

    /** A small PDF as a content Uri, which the system's picker would hand back. */
    static Intent pickedPdf(Activity main, String name) throws Exception {
        File pdf = new File(main.getCacheDir(), name);
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        return new Intent().setData(FileProvider.getUriForFile(main, "com.readlater.android.provider", pdf));
    }

    @Test
    public void uploadingAPdfNeedsPremiumThenShowsItInTheList() throws Exception {
        Activity main = RunApp.signedIn();
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_pdf));
        RunApp.run(Duration.ofSeconds(1));
        assertTrue(fragments.findFragmentByTag("LormeTecPremiumBlockerBottomSheetFragment") instanceof PremiumBlockerBottomSheetFragment);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        payAndRefresh(main);
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_pdf));
        RunApp.run(Duration.ofSeconds(1));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, pickedPdf(main, "Garden plan.pdf"));
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("Garden plan"));
        assertTrue(RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("Garden plan"));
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
