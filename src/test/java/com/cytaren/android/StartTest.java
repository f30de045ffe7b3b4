/*
 * Drives the app the way a device would, from the launcher through sign-in, sign-up, password
 * reset, the drawer and the list's menu, with RunApp doing the host's part. Each test starts
 * either at the first screen with RunApp.launch or already signed in with RunApp.signedIn, then
 * checks the list's titles or screen text. The app works asynchronously, so each test lets it run
 * for a set time, or until a condition holds, before checking.
 */
package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;


/** The program's start as a device runs it (RunApp does the host's part), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class StartTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server rule.
     */
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

    @Test
    public void signInWithAWrongThenTheRightPasswordShowsTheSyncedList() {
        Activity login = RunApp.launch();
        assertTrue(login instanceof LoginActivity);

        // A wrong password keeps the login screen, and the error is set on the password field's
        // layout rather than on the field itself.
        assertTrue(RunApp.signIn(login, "wrong") instanceof LoginActivity);
        assertEquals(login.getString(R.string.error_incorrect_password),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.login_password_layout)).getError()));

        Activity main = RunApp.signIn(login, "secret");
        assertTrue(main instanceof MainActivity);
        // The list fills only after a sync, so this waits for any title before checking the order.
        RunApp.run(Duration.ofSeconds(10), () -> !RunApp.titles(main).isEmpty());
        assertEquals(Arrays.asList("A short walk", "The Moon and its tides"), RunApp.titles(main));
    }

    @Test
    public void signUpOpensTheNewAccountsEmptyList() {
        Activity main = RunApp.send(RunApp.launch(), R.id.show_signup_button, "new@example.com", "pass");
        assertTrue(main instanceof MainActivity);
        // A new account has no title to wait for, so a fixed two seconds lets its sync finish
        // before the list is checked for being empty.
        RunApp.run(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(), RunApp.titles(main));
    }

    @Test
    public void forgotPasswordSendsAReset() {
        Activity login = RunApp.launch();
        login.findViewById(R.id.show_login_button).performClick();
        RunApp.run(Duration.ofMillis(600));
        ((EditText) login.findViewById(R.id.login_email)).setText("reader@example.com");
        login.findViewById(R.id.forgot_password).performClick();
        // The reset dialog is the latest one shown, and its result text is set after the
        // one-second run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reset_password_button).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.reset_password_dialog_result, "reader@example.com"),
                ((TextView) dialog.findViewById(R.id.password_reset_result)).getText().toString());
    }

    @Test
    public void theDrawersFoldersAndTagsChangeTheList() {
        Activity main = RunApp.signedIn();
        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        // The drawer's folders and tags load later, so this waits until "Recipes" shows.
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.sidebar_fragment)).contains("Recipes"));
        String drawer = RunApp.visibleText(main.findViewById(R.id.sidebar_fragment));
        assertTrue(drawer, drawer.contains("Work") && drawer.contains("Recipes") && drawer.contains("science"));

        RunApp.tap(main, "Recipes");
        assertEquals(Arrays.asList("Baking a simple bread"), RunApp.titles(main));
        // The science tag shows the Moon article, which is not in Recipes, so choosing the tag
        // replaces the folder filter rather than adding to it.
        RunApp.tap(main, "science");
        assertEquals(Arrays.asList("The Moon and its tides"), RunApp.titles(main));
    }

    @Test
    public void sortAndFilterChoicesReorderTheList() {
        Activity main = RunApp.signedIn();
        Menu menu = shadowOf(main).getOptionsMenu();

        main.onOptionsItemSelected(menu.findItem(R.id.sort_oldest_saved));
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("The Moon and its tides", "A short walk"), RunApp.titles(main));

        // Only the untagged article is left, because the Moon article carries the science tag.
        main.onOptionsItemSelected(menu.findItem(R.id.filter_not_tagged));
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("A short walk"), RunApp.titles(main));
    }
}
