/*
 * Runs account features through the UI of an app signed in by RunApp.signedIn and checks each
 * outcome on screen and on the server: the settings pages and background sync, subscribing,
 * opening a note link, and signing out. The static helpers openSettings, page and openPage reach
 * settings through the drawer and move between its preference pages; openLink routes a cytaren
 * link to the activity whose filter takes it. Each action is followed by RunApp.run before its
 * effect is read.
 */
package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.Purchase;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.deeplinks.DeeplinkActivity;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.settings.SettingsActivity;

/** Account jobs from the launcher: settings, sign out, subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AccountTest {
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

    /** Opens settings from the drawer's settings entry, as the drawer does once it has closed. */
    static Activity openSettings(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.sliding_pane_layout);
        // Passing false opens the drawer at once without the slide, so the settings entry can be
        // clicked after one second of run time.
        drawer.openDrawer(Gravity.LEFT, false);
        RunApp.run(Duration.ofSeconds(1));
        main.findViewById(R.id.drawer_settings).performClick();
        drawer.closeDrawer(Gravity.LEFT, false); // the end of the closing slide, which a device's frames draw
        Activity settings = RunApp.follow(main);
        assertTrue(String.valueOf(settings), settings instanceof SettingsActivity);
        return settings;
    }

    static PreferenceFragmentCompat page(Activity settings) {
        // The preference page on screen is whatever fragment sits in R.id.content, so after
        // openPage this returns the newly opened page.
        return (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(R.id.content);
    }

    static void openPage(Activity settings, String key, int title) {
        page(settings).findPreference(key).performClick();
        RunApp.run(Duration.ofSeconds(1));
        // The visible text must begin with the page's title, which shows that page and not the
        // previous one is on screen.
        assertTrue(RunApp.visibleText(settings).startsWith(settings.getString(title)));
    }

    @Test
    public void settingsShowTheAccountAndPagesAndBackgroundSyncRunsFromTheAlarmAfterARedownload() throws Exception {
        Activity main = RunApp.signedIn();
        Activity settings = openSettings(main);
        // The summary shows the signed-in user and the premium entry reads as an upgrade, so the
        // account starts free.
        assertEquals("reader@example.com", page(settings).findPreference("username").getSummary());
        assertEquals(settings.getString(R.string.settings_upgrade), page(settings).findPreference("pref_premium").getTitle());
        openPage(settings, "pagination_options", R.string.settings_pagination_title);
        // The navigation toggle takes the screen back from a sub-page to the top settings page,
        // checked by its title.
        settings.findViewById(R.id.nav_drawer_toggle).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertTrue(RunApp.visibleText(settings).startsWith(settings.getString(R.string.settings_title)));
        openPage(settings, "prefs_about", R.string.settings_about);
        settings.findViewById(R.id.nav_drawer_toggle).performClick();
        RunApp.run(Duration.ofSeconds(1));
        openPage(settings, "pref_advanced", R.string.settings_advanced);

        ListPreference interval = page(settings).findPreference("background_updates_list");
        // Entry value 1 of the interval list is the one the alarm check below expects to repeat
        // every 3600000 ms, that is 60 × 60 × 1000, one hour.
        interval.setValue(interval.getEntryValues()[1].toString());
        page(settings).findPreference("prefs_redownload").performClick();
        // Confirms the redownload dialog; the settings screen then finishes and the main screen
        // starts again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.run(Duration.ofSeconds(5), settings::isFinishing);
        Activity restarted = RunApp.follow(settings);
        assertTrue(restarted instanceof MainActivity);
        // The stores cleared, the redownload's sync brings the articles back.
        RunApp.run(Duration.ofSeconds(20), () -> RunApp.downloadStatus(restarted, "The Moon and its tides") == 2);
        // The assert repeats the wait's condition, so a wait that ran out shows as a failed status
        // check.
        assertEquals(2, RunApp.downloadStatus(restarted, "The Moon and its tides"));

        // The alarm is read after the redownload, so the interval chosen before it must have
        // survived the restart.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(3600000L, alarm.interval);
        // Robolectric keeps the intent behind the alarm's PendingIntent, so its action and
        // force_request_id extra can be read.
        Intent sync = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.cytaren.android.action.SYNC", sync.getAction());
        List<Long> done = new ArrayList<>();
        // Collects the request id of each task-success broadcast so the wait below can tell this
        // alarm's sync from any other.
        main.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent.getLongExtra("force_request_id", 0));
            }
        }, new IntentFilter("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS"), Context.RECEIVER_NOT_EXPORTED);
        // Sending the PendingIntent fires the sync as the alarm would when it goes off.
        alarm.operation.send();
        // The default here is -1 while the receiver's is 0, so an intent that lacks the extra
        // cannot match by accident.
        long id = sync.getLongExtra("force_request_id", -1);
        RunApp.run(Duration.ofSeconds(10), () -> done.contains(id));
        assertTrue(done.contains(id));
    }

    @Test
    public void subscribingFindsNoBillingAndOnlyAPurchaseTheServerAcceptsMakesTheAccountPaid() throws Exception {
        Activity main = RunApp.signedIn();
        Activity settings = openSettings(main);
        page(settings).findPreference("pref_premium").performClick();
        Activity subscription = RunApp.follow(settings);
        assertTrue(subscription instanceof SubscriptionActivity);
        subscription.findViewById(R.id.buy_monthly).performClick();
        RunApp.run(Duration.ofSeconds(1));
        String shown = RunApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.subscription_not_supported)));
        SharedPreferences prefs = main.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE);
        assertEquals("0", prefs.getString("subscription_is_active", "0"));

        // A purchase as Play would hand it back, verified the way MainActivity's silent restore does.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_monthly_subscription\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":true}", "");
        // This first verification runs while the server has not marked the account paid, so the
        // flag stays "0".
        new PurchaseVerifier((MainActivity) main, purchase, true).run();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals("0", prefs.getString("subscription_is_active", "0"));
        // Marks the account paid on the server; the 200 confirms it.
        HttpURLConnection paid = (HttpURLConnection) new URL(server.baseUrl() + "/stub/paid?user=reader@example.com").openConnection();
        paid.setRequestMethod("POST");
        assertEquals(200, paid.getResponseCode());
        // The same purchase verified again now sets the flag to "1", so the flag follows the
        // server's answer rather than the purchase alone.
        new PurchaseVerifier((MainActivity) main, purchase, true).run();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals("1", prefs.getString("subscription_is_active", "0"));
    }

    /** The system delivers a cytaren:// link to the activity whose filter takes it. */
    static Activity openLink(Activity from, String link) {
        // BROWSABLE is the category a link opened from a browser carries, so only filters that
        // accept such links match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no filter takes the link, and the next line then
        // throws.
        ResolveInfo target = from.getPackageManager().resolveActivity(view, 0);
        view.setClassName(from, target.activityInfo.name);
        // The routing activity is built directly with the resolved intent, set up, then given up
        // to two seconds to finish.
        Activity routing = Robolectric.buildActivity(DeeplinkActivity.class, view).setup().get();
        RunApp.run(Duration.ofSeconds(2), routing::isFinishing);
        return routing;
    }

    @Test
    public void aNoteLinkOpensTheLoginSignedOutAndTheReaderAtTheHighlightSignedIn() throws Exception {
        // Signed out, the routing ends at the login screen instead of the note.
        assertTrue(RunApp.follow(openLink(RunApp.launch(), "cytaren://1/note?api_id=1")) instanceof LoginActivity);

        Activity main = RunApp.signedIn();
        JSONObject state;
        // The link's ids come from the server's record of the first highlight, so they match what
        // the app synced.
        try (InputStream in = new URL(server.baseUrl() + "/stub/state?user=reader@example.com").openStream()) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject highlight = state.getJSONArray("highlights").getJSONObject(0);
        // api_id carries the server's highlight id, with highlight_id 0 and local_id empty; the
        // expected hash below is looked up the same way, by that server id.
        Activity routing = openLink(main, "cytaren://" + highlight.getLong("article_id") + "/note?api_id="
                + highlight.getLong("highlight_id") + "&highlight_id=0&local_id=");
        // The task stack puts the main screen below the reader; the host records the top one.
        Intent reader = shadowOf(routing).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("The Moon and its tides", ((Bookmark) reader.getSerializableExtra("bookmark")).getTitle());
        try (Cursor row = main.getContentResolver().query(HighlightProvider.buildHighlightByApiIdUri(highlight.getLong("highlight_id")),
                new String[] { "highlight_hash" }, null, null, null)) {
            row.moveToFirst();
            // The scroll target must be the local hash of the highlight row whose server id the
            // link carried.
            assertEquals(row.getString(0), reader.getStringExtra("BOOKMARK_SCROLL_TO_HIGHLIGHT"));
        }
    }

    @Test
    public void signOutAfterConfirmingClearsTheAccountAndShowsTheLogin() {
        Activity main = RunApp.signedIn();
        Activity settings = openSettings(main);
        page(settings).findPreference("pref_signout").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.run(Duration.ofSeconds(5), settings::isFinishing);

        ShadowActivity shadow = shadowOf(settings);
        // 87 is the result code the settings screen sets on sign-out; the main screen is handed
        // the same code below.
        assertEquals(87, shadow.getResultCode());
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Robolectric does not pass results back by itself, so the result is delivered to the main
        // screen by hand, which then finishes.
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), 87, null);
        assertTrue(main.isFinishing());
        try (Cursor rows = main.getContentResolver().query(BookmarkProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(null, main.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE).getString("token", null));
    }
}
