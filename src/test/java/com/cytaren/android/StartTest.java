package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiFactory;
import stub.CytarenStubServer;

/** The program's start as a device runs it (RunApp does the host's part), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class StartTest {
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

    /** Fills the sign-in (or sign-up) form of the login screen and sends it. */
    private static Activity signIn(Activity login, String password) {
        return send(login, R.id.show_login_button, "reader@example.com", password);
    }

    private static Activity send(Activity login, int modeButton, String email, String password) {
        login.findViewById(modeButton).performClick();
        RunApp.run(Duration.ofMillis(600));
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TextInputLayout passwordLayout = login.findViewById(R.id.login_password_layout);
        RunApp.run(Duration.ofSeconds(10),
                () -> passwordLayout.getError() != null || shadowOf(login).peekNextStartedActivity() != null);
        return RunApp.follow(login);
    }

    /** The launcher on a fresh install, signed in through the sign-in screen, after the first sync. */
    private static Activity signedIn() {
        Activity main = signIn(RunApp.launch(), "secret");
        RunApp.run(Duration.ofSeconds(10), () -> titles(main).size() == 2);
        return main;
    }

    /** Taps the row that shows the text, as a finger would: the nearest view that takes clicks. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        RunApp.run(Duration.ofSeconds(1));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's bookmark titles that the screen shows, in their order. */
    private static List<String> titles(Activity main) {
        List<String> titles = new ArrayList<>();
        for (String line : RunApp.visibleText(main.findViewById(R.id.fragment_container)).split("\n")) {
            if (TITLES.contains(line)) {
                titles.add(line);
            }
        }
        return titles;
    }

    private static final List<String> TITLES = Arrays.asList(
            "The Moon and its tides", "Baking a simple bread", "Meeting notes", "A short walk", "An old story");

    @Test
    public void signInWithAWrongThenTheRightPasswordShowsTheSyncedList() {
        Activity login = RunApp.launch();
        assertTrue(login instanceof LoginActivity);

        assertTrue(signIn(login, "wrong") instanceof LoginActivity);
        assertEquals(login.getString(R.string.error_incorrect_password),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.login_password_layout)).getError()));

        Activity main = signIn(login, "secret");
        assertTrue(main instanceof MainActivity);
        RunApp.run(Duration.ofSeconds(10), () -> !titles(main).isEmpty());
        assertEquals(Arrays.asList("A short walk", "The Moon and its tides"), titles(main));
    }

    @Test
    public void signUpOpensTheNewAccountsEmptyList() {
        Activity main = send(RunApp.launch(), R.id.show_signup_button, "new@example.com", "pass");
        assertTrue(main instanceof MainActivity);
        RunApp.run(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(), titles(main));
    }

    @Test
    public void forgotPasswordSendsAReset() {
        Activity login = RunApp.launch();
        login.findViewById(R.id.show_login_button).performClick();
        RunApp.run(Duration.ofMillis(600));
        ((EditText) login.findViewById(R.id.login_email)).setText("reader@example.com");
        login.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reset_password_button).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.reset_password_dialog_result, "reader@example.com"),
                ((TextView) dialog.findViewById(R.id.password_reset_result)).getText().toString());
    }

    @Test
    public void theDrawersFoldersAndTagsChangeTheList() {
        Activity main = signedIn();
        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        RunApp.run(Duration.ofSeconds(1));
        String drawer = RunApp.visibleText(main.findViewById(R.id.sidebar_fragment));
        assertTrue(drawer, drawer.contains("Work") && drawer.contains("Recipes") && drawer.contains("science"));

        tap(main, "Recipes");
        assertEquals(Arrays.asList("Baking a simple bread"), titles(main));
        tap(main, "science");
        assertEquals(Arrays.asList("The Moon and its tides"), titles(main));
    }

    @Test
    public void sortAndFilterChoicesReorderTheList() {
        Activity main = signedIn();
        Menu menu = shadowOf(main).getOptionsMenu();

        main.onOptionsItemSelected(menu.findItem(R.id.sort_oldest_saved));
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("The Moon and its tides", "A short walk"), titles(main));

        main.onOptionsItemSelected(menu.findItem(R.id.filter_not_tagged));
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("A short walk"), titles(main));
    }
}
