/*
 * Tests that drive the article reader's tools in Robolectric. Each test signs in through RunApp,
 * opens the Moon article from the main list, then starts a tool from the options menu, from the
 * page bridge or from a link tap. It then checks three things: the calls the reader made to the
 * WebView shadow, the activities it started, and what the test server recorded under /stub/state.
 * The open helper sets the reader and page fields, so it must run before the menu, bridge and
 * linkAction helpers use them. Between steps, RunApp.run moves the main looper and background work
 * along, and waits poll a condition until it holds or time runs out.
 */
package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiFactory;
import app.cache.ArticleFiles;
import app.dialogs.ImageZoomDialogFragment;
import app.articles.ArticleActionTask;
import app.articles.Refresher;
import app.widget.OffscreenWebView;
import com.cytaren.android.widget.BookmarkPaywallOverlayView;
import com.cytaren.android.fragment.style.StyleBottomSheet;

/**
 * The reader's other jobs (speed reading, appearance, share and links, e-reader, text problems,
 * dictionary, images), each from the launcher through the list's row against the stand-in server.
 * The WebView runs no script here: the tests call the page bridge as assets/scripts.js does and
 * read the page calls the reader made from the WebView shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ReaderToolsTest {
    /**
     * The title of the article these tests open; it is also the title line the share text must
     * start with.
     */
    private static final String MOON = "The Moon and its tides";

    /**
     * A JUnit rule that starts a new server for each test and sets ApiFactory's host property to
     * it before the test body runs.
     */
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();
    /**
     * Set by open and replaced on each call, so after a reopen it points at the new reader
     * activity.
     */
    private BookmarkActivity reader;
    /**
     * The shadow of the reader's WebView; the page-call assertions read it, and bridge takes the
     * registered interface from it.
     */
    private ShadowWebView page;

    /**
     * Returns the launcher it was given so a test can keep it for reopening. openArticle first
     * waits for the article to be stored, then taps its row.
     */
    private Activity open(Activity main) {
        reader = (BookmarkActivity) RunApp.openArticle(main, MOON);
        page = shadowOf((WebView) reader.findViewById(R.id.bookmark_web_view));
        return main;
    }

    /**
     * The object the reader registered under the name "Android". The cast fails if the reader
     * registered an object of another type.
     */
    private BookmarkActivity.JsBridge bridge() {
        return (BookmarkActivity.JsBridge) page.getJavascriptInterface("Android");
    }

    /**
     * Clicks the item on the activity's shadow menu, then gives handlers and any started work 500
     * ms.
     */
    private void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        RunApp.run(Duration.ofMillis(500));
    }

    private JSONObject serverState() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/state?user=reader@example.com").openConnection();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Returns an empty string when the file can't be read, so the polling condition that uses it
     * keeps waiting while the article file is not yet written, rather than throwing.
     */
    private static String readString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Throws if the fragment is not a DialogFragment or if its dialog is not created yet, so call
     * it only once the sheet is shown.
     */
    private static View root(Fragment fragment) {
        return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }

    /**
     * Each style row is a composite view: the row id finds the row, and the button id finds the
     * control inside it. This works because several rows share the same button ids.
     */
    private static void click(View root, int row, int button) {
        root.findViewById(row).findViewById(button).performClick();
        RunApp.run(Duration.ofMillis(300));
    }

    @Test
    public void speedReadingShowsTheWordsAtTheChosenRateAndCountsTheRead() throws Exception {
        open(RunApp.signedIn());
        menu(reader, R.id.action_speed_read);
        // With no script running, the page never calls back, so the next line calls doSpeedRead
        // with the text just as the page script would.
        assertEquals("javascript:speedRead()", page.getLastLoadedUrl());

        bridge().doSpeedRead("The moon pulls on the oceans and makes the tides rise", 0);
        // Opens the SpeedReadingActivity that the bridge call started.
        SpeedReadingActivity speed = (SpeedReadingActivity) RunApp.follow(reader);
        TextView word = speed.findViewById(R.id.single_word_view);
        // Polls for up to 8 seconds until the last word of the text is shown.
        RunApp.run(Duration.ofSeconds(8), () -> "rise".contentEquals(word.getText()));
        assertEquals("rise", word.getText().toString());
        // Any failed request or missing key counts as not yet, so the poll keeps going until the
        // server has counted one read or 5 seconds pass.
        RunApp.run(Duration.ofSeconds(5), () -> {
            try {
                return serverState().getJSONObject("meta").getInt("monthly_speed_reading") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, serverState().getJSONObject("meta").getInt("monthly_speed_reading"));
        // The end summary shows a free account the premium banner.
        View banner = speed.findViewById(R.id.premium_banner);
        RunApp.run(Duration.ofSeconds(3), banner::isShown);
        assertTrue(banner.isShown());
        // The reply's monthly total is what the free limit counts.
        RunApp.run(Duration.ofSeconds(5), () -> speed.getSharedPreferences("cytaren_preferences", 0).getInt("monthly_speed_reading", 0) == 1);
        assertEquals(1, speed.getSharedPreferences("cytaren_preferences", 0).getInt("monthly_speed_reading", 0));

        ((SeekBar) speed.findViewById(R.id.wpm_bar)).setProgress(300);
        assertEquals(speed.getString(R.string.speed_reading_words_per_minute, 500),
                ((TextView) speed.findViewById(R.id.wpm_text)).getText().toString());

        menu(speed, R.id.action_style);
        assertNotNull(speed.getSupportFragmentManager().findFragmentByTag("StyleBottomSheet"));
        // Clicking the banner should start SubscriptionActivity; getNextStartedActivity returns
        // the intent that Robolectric recorded.
        speed.findViewById(R.id.premium_banner).performClick();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(speed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreeAccountWithNoSpeedReadsLeftGetsTheLimitDialog() throws Exception {
        Activity main = RunApp.signedIn();
        // Records ten reads of bookmark 1006, the Moon article, through the API. The sync that
        // follows lets the app learn the server's count before the reader opens.
        for (int i = 0; i < 10; i++) {
            ApiFactory.getApi().trackSpeedRead(1006L, 350).execute();
        }
        Refresher.scheduleSync(main);
        RunApp.run(Duration.ofSeconds(5));
        open(main);
        menu(reader, R.id.action_speed_read);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(reader.getString(R.string.speed_limit_alert_title), shadowOf((AlertDialog) dialog).getTitle().toString());
        // The limit dialog replaces the start: the page never gets speedRead.
        assertFalse("javascript:speedRead()".equals(page.getLastLoadedUrl()));
    }

    @Test
    public void styleChoicesReachThePageAndStayForTheNextOpening() throws Exception {
        Activity main = open(RunApp.signedIn());
        menu(reader, R.id.action_style);
        Fragment sheet = reader.getSupportFragmentManager().findFragmentByTag("StyleBottomSheet");
        View one = root(sheet);
        click(one, R.id.style_font_size, R.id.increase_button);
        // One press of increase leads to the font size 19 that the test expects.
        assertEquals("javascript:setFontSize(\"19\");", page.getLastLoadedUrl());
        click(one, R.id.style_pagination, R.id.button_text);
        assertEquals("javascript:newPaginate();", page.getLastLoadedUrl());
        one.findViewById(R.id.dark_checkbox).performClick();
        RunApp.run(Duration.ofMillis(300));
        assertEquals("javascript:darkMode();", page.getLastLoadedUrl());
        // The rows take the storm theme for dark, their names too.
        assertEquals(reader.getColor(R.color.ar_title_storm), ((TextView) one.findViewById(R.id.style_font_size)
                .findViewById(R.id.style_name)).getCurrentTextColor());

        click(one, R.id.style_font, R.id.button_text);
        View fonts = root(sheet.getChildFragmentManager().findFragmentByTag("FontsBottomSheet"));
        RecyclerView list = fonts.findViewById(R.id.fonts_recycler_view);
        RunApp.run(Duration.ofMillis(300));
        // The fourth child, at index 3, is the font the assertion expects as literata. The wait
        // before it lets the list lay out its rows.
        list.getChildAt(3).performClick();
        RunApp.run(Duration.ofMillis(300));
        assertEquals("javascript:setFont(\"literata\");", page.getLastLoadedUrl());

        ((ViewPager2) one.findViewById(R.id.style_viewpager)).setCurrentItem(1, false);
        RunApp.run(Duration.ofMillis(500));
        click(one, R.id.style_line_spacing, R.id.increase_button);
        assertEquals("javascript:setLineHeight(1.7);", page.getLastLoadedUrl());
        click(one, R.id.style_width, R.id.decrease_button);
        assertEquals("javascript:setMargins(15);", page.getLastLoadedUrl());
        click(one, R.id.style_justify, R.id.button_text);
        assertEquals("javascript:setTextJustify(true);", page.getLastLoadedUrl());

        // The test finishes the reader and reopens the article, then checks the choices in the
        // base URL passed to loadDataWithBaseURL.
        reader.finish();
        RunApp.run(Duration.ofMillis(300));
        open(main);
        String url = page.getLastLoadDataWithBaseURL().baseUrl;
        // Each needle ends with "&", so a parameter only matches whole; for example "lh=1.7&"
        // would not match "lh=1.75&".
        for (String choice : new String[] {"fontSize=19&", "lh=1.7&", "margin=15&", "font=literata&",
                "mode=dark&", "text_justify=true&", "paginate=true&"}) {
            assertTrue(url, url.contains(choice));
        }
    }

    /**
     * A request built like a user's tap on a main-frame link: a GET with a gesture and no
     * redirect.
     */
    private static WebResourceRequest linkTap(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * The reader must override the off-site link, which returns true, and show a dialog of link
     * actions. The row is clicked there, and the activity it started comes back, or null if it
     * started none.
     */
    private Intent linkAction(int row) {
        WebView web = reader.findViewById(R.id.bookmark_web_view);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, linkTap("https://example.org/other")));
        RunApp.run(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        RunApp.run(Duration.ofSeconds(2));
        return shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void shareOpenLinksAndCopy() throws Exception {
        open(RunApp.signedIn());
        String url = server.baseUrl() + "/stub/pages/moon.html";
        menu(reader, R.id.action_share);
        // The share action goes through a chooser, so the SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, a newline, then the article's URL.
        assertEquals(MOON + "\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
        menu(reader, R.id.action_open_in_browser);
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // Each linkAction call taps the link again, so every row gets a fresh dialog.
        assertEquals("https://example.org/other", linkAction(R.id.row_open).getDataString());
        assertEquals("https://example.org/other",
                ((Intent) linkAction(R.id.row_share).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        linkAction(R.id.row_save);
        // org.json's toString escapes slashes as \/, so the needle carries the escaped form.
        assertTrue(serverState().getJSONArray("bookmarks").toString().contains("\"url\":\"https:\\/\\/example.org\\/other\""));

        bridge().copySelection("pulls on the oceans");
        RunApp.run(Duration.ofMillis(300));
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pulls on the oceans", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendToTheEReaderAndItsErrorReply() throws Exception {
        Activity main = open(RunApp.signedIn());
        // The test first checks that the menu item is shown for this account, then uses it.
        assertTrue(shadowOf(reader).getOptionsMenu().findItem(R.id.action_kindle).isVisible());
        menu(reader, R.id.action_kindle);
        RunApp.run(Duration.ofSeconds(3), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Article sent to your Kindle", ShadowToast.getTextOfLatestToast());
        JSONArray sent = serverState().getJSONArray("sent_to_kindle");
        assertEquals(1006L, sent.getJSONObject(0).getLong("bookmark_id"));

        // Deletes the bookmark on the server only, so the second send finds no article. The
        // server's list must stay at one entry.
        ApiFactory.getApi().deleteBookmark(1006L).execute();
        menu(reader, R.id.action_kindle);
        RunApp.run(Duration.ofSeconds(3), () -> "Error locating article".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error locating article", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverState().getJSONArray("sent_to_kindle").length());
    }

    @Test
    public void aReportedTextProblemReachesTheServerWithTheArticlesUrl() throws Exception {
        open(RunApp.signedIn());
        // The test calls the bridge as the page's problem button would, then picks the dialog item
        // at index 1.
        bridge().showReportTextProblemDialog();
        RunApp.run(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        RunApp.run(Duration.ofSeconds(3), () -> {
            try {
                return serverState().getJSONArray("text_problems").length() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject problem = serverState().getJSONArray("text_problems").getJSONObject(0);
        assertEquals(server.baseUrl() + "/stub/pages/moon.html", problem.getString("url"));
        // The item index maps to the same index in report_text_issues_keys, so index 1 sends the
        // second key.
        assertEquals(reader.getResources().getStringArray(R.array.report_text_issues_keys)[1], problem.getString("problem"));
    }

    @Test
    public void theDictionaryDefinesAWordOrSaysItIsNotFound() {
        open(RunApp.signedIn());
        // Results come back through evaluateJavascript, not loadUrl. The reply for "Apples" names
        // the word "apple" along with its definition text.
        bridge().getDefinition("Apples");
        RunApp.run(Duration.ofMillis(300));
        String shown = page.getLastEvaluatedJavascript();
        assertTrue(shown, shown.startsWith("viewDefinition('0', \"apple\", ") && shown.contains("A round fruit"));

        // A word with no entry still gets a viewDefinition call, carrying the not-found string.
        bridge().getDefinition("zzzq");
        RunApp.run(Duration.ofMillis(300));
        assertEquals("viewDefinition('0', \"zzzq\", \"" + reader.getString(R.string.word_definition_not_found) + "\");",
                page.getLastEvaluatedJavascript());

        bridge().showWiktionary("apple");
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Only the URL's path ending is checked, so any Wiktionary host passes.
        assertTrue(web.getDataString().endsWith("/wiki/apple"));
    }

    @Test
    public void tappingAnArticleImageOpensItsStoredFileFullScreen() throws Exception {
        Activity main = RunApp.signedIn();
        Pattern stored = Pattern.compile("<img src=\"(file:///(?!android_asset)[^\"]+)\"");
        // Waits up to 20 seconds for the stored article file to reference a stored image.
        RunApp.run(Duration.ofSeconds(20), () -> stored.matcher(readString(ArticleFiles.getStorageArticleDir(main, 1006L))).find());
        open(main);
        Matcher img = stored.matcher(page.getLastLoadDataWithBaseURL().data);
        assertTrue(img.find());
        // onTap relies on the WebView's hit test, which the shadow only answers with what is set
        // here: an image at the stored file's URL.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img.group(1)));
        bridge().onTap(0.5, 0.5);
        RunApp.run(Duration.ofSeconds(2));

        DialogFragment zoom = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ImageZoomDialogFragment");
        assertTrue(zoom instanceof ImageZoomDialogFragment && zoom.getDialog().isShowing());
        assertNotNull(((ImageView) zoom.getView().findViewById(R.id.imageView)).getDrawable());
        // The download stores the thumbnail as a local file too.
        RunApp.run(Duration.ofSeconds(5), () -> thumbnail(main).startsWith("file:"));
        assertTrue(thumbnail(main), thumbnail(main).startsWith("file:"));
    }

    /**
     * Returns an empty string when no row exists; a null value becomes the text "null". Both fail
     * the startsWith("file:") check, so the poll keeps waiting.
     */
    private static String thumbnail(Activity main) {
        try (android.database.Cursor c = main.getContentResolver().query(com.cytaren.android.provider.BookmarkProvider.CONTENT_URI,
                new String[] {"thumbnail_url"}, "_id = 1006", null, null)) {
            return c.moveToFirst() ? String.valueOf(c.getString(0)) : "";
        }
    }
    /** Opens the browser sheet's page at the url and presses its save button, as site_info.js answers it. */
    private void logIn(Fragment sheet, String url) throws Exception {
        // The browser sheet is a dialog fragment, so its views live in the dialog's window and not
        // the activity's.
        View root = root(sheet);
        EditText address = root.findViewById(R.id.browser_input_edit_text);
        address.setText(url);
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        RunApp.run(Duration.ofSeconds(1));
        ShadowWebView web = shadowOf((WebView) root.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        root.findViewById(R.id.button_save_login).performClick();
        RunApp.run(Duration.ofMillis(500));
        // Saving asks the page for its login details through JavaScript that calls back
        // onSavePaywallLogin. With no script running, the test makes that call itself below.
        assertTrue(web.getLastEvaluatedJavascript().contains("Android.onSavePaywallLogin("));
        Object bridge = web.getJavascriptInterface("Android");
        // Looks the method up by its three-string signature. setAccessible lets invoke reach it
        // even when the bridge class itself is not public.
        Method save = bridge.getClass().getMethod("onSavePaywallLogin", String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(bridge, "Paid Times", url, server.baseUrl() + "/favicon.ico");
        // A saved login closes the sheet, so the wait ends once the fragment is removed.
        RunApp.run(Duration.ofSeconds(3), () -> !sheet.isAdded());
    }

    @Test
    public void paywallSitesAreAddedAndRemovedFromSettings() throws Exception {
        Activity main = RunApp.signedIn();
        DrawerLayout drawer = main.findViewById(R.id.sliding_pane_layout);
        // The drawer opens without animation, so the settings row is laid out after the short run.
        drawer.openDrawer(Gravity.LEFT, false);
        RunApp.run(Duration.ofSeconds(1));
        main.findViewById(R.id.drawer_settings).performClick();
        drawer.closeDrawer(Gravity.LEFT, false); // the end of the closing slide, which a device's frames draw
        FragmentActivity settings = (FragmentActivity) RunApp.follow(main);
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content))
                .findPreference("paywall_sites").performClick();
        FragmentActivity sites = (FragmentActivity) RunApp.follow(settings);
        sites.findViewById(R.id.add_site_button).performClick();
        RunApp.run(Duration.ofSeconds(1));
        logIn(sites.getSupportFragmentManager().findFragmentByTag("PaywallSitesBrowser"), server.baseUrl() + "/stub/pages/walk.html");

        RecyclerView list = sites.findViewById(R.id.paywall_sites_recyclerview);
        // A single row shows that the site saved through logIn was added once, under the name
        // passed to the bridge.
        assertEquals(1, list.getChildCount());
        assertEquals("Paid Times", ((TextView) list.getChildAt(0).findViewById(R.id.site_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.site_delete).performClick();
        RunApp.run(Duration.ofMillis(500));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunApp.run(Duration.ofSeconds(1));
        // After the delete is confirmed, the list is empty.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aPaywalledArticlesOverlayLogsInAndItsSiteIsThenFetchedOffscreen() throws Exception {
        Activity main = RunApp.signedIn();
        String url = server.baseUrl() + "/stub/pages/paid.html";
        // Puts the page on the server with a locked content tier, so the stored article comes back
        // paywalled.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(("<html><head><title>Paid story</title><meta property=\"article:content_tier\" content=\"locked\">"
                + "</head><body><article><p>Only the first lines are free.</p></article></body></html>").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());
        // The test adds the URL and syncs, then waits for a status above 1, meaning the download
        // finished as stored or failed.
        ArticleActionTask.addUrl(main, url);
        RunApp.run(Duration.ofSeconds(2));
        Refresher.scheduleSync(main);
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.downloadStatus(main, "Paid story") > 1);
        reader = (BookmarkActivity) RunApp.openArticle(main, "Paid story");
        BookmarkPaywallOverlayView overlay = reader.findViewById(R.id.bookmark_paywall_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The overlay's login button opens the same PaywallSitesBrowser sheet that settings uses.
        overlay.findViewById(R.id.button_login).performClick();
        RunApp.run(Duration.ofSeconds(1));
        logIn(reader.getSupportFragmentManager().findFragmentByTag("PaywallSitesBrowser"), url);
        // A saved login for the article's site hides the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
        // The snackbar's action starts a new fetch. The reader adds an OffscreenWebView as the
        // first child of the content view and loads the article's URL in it.
        reader.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        RunApp.run(Duration.ofSeconds(5), () -> ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0) instanceof OffscreenWebView);
        View offscreen = ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(offscreen instanceof OffscreenWebView);
        assertEquals(url, shadowOf((WebView) offscreen).getLastLoadedUrl());
    }
}
