package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.drawerlayout.widget.DrawerLayout;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import app.support.WebViewHelper;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.BookmarkProvider;

/**
 * The reader, reached from the main list as a user reaches it, against the stand-in server.
 * Robolectric's WebView runs no script: the test makes the page's calls into the app through
 * the bridge, with the arguments assets/scripts.js passes, and reads what the reader loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ReaderTest {
    /**
     * JUnit builds a new test-class instance per test method, so each test gets its own server
     * object; its baseUrl() is the root for the /stub/state and /stub/pages paths used below.
     */
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

    /**
     * Only meaningful for an activity whose layout holds bookmark_web_view, which is the reader
     * here.
     */
    static ShadowWebView page(Activity reader) {
        return shadowOf((WebView) reader.findViewById(R.id.bookmark_web_view));
    }

    static BookmarkActivity.JsBridge bridge(Activity reader) {
        // The interface is looked up by the name the page script uses and cast to
        // BookmarkActivity.JsBridge, so tests invoke its methods directly in place of script.
        return (BookmarkActivity.JsBridge) page(reader).getJavascriptInterface(WebViewHelper.BRIDGE_NAME);
    }

    @Test
    public void tappingADownloadedRowOpensTheStoredArticleWithItsHighlights() {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        assertTrue(reader instanceof BookmarkActivity);
        ShadowWebView.LoadDataWithBaseURL loaded = page(reader).getLastLoadDataWithBaseURL();
        // The stored reading progress travels as a query parameter of the asset base URL; this
        // article's server record starts at 0.25.
        assertTrue(loaded.baseUrl, loaded.baseUrl.startsWith("file:///android_asset/?") && loaded.baseUrl.contains("progress=0.25"));
        assertTrue(loaded.data.contains("file:///android_asset/scripts.js") && loaded.data.contains("file:///android_asset/style.css"));
        assertTrue(loaded.data.contains("Sailors have read the tides"));

        // Only after domReady does the test expect the reader to answer through a javascript: URL,
        // here setHasNotes(true) for this article.
        bridge(reader).domReady();
        RunApp.run(Duration.ofSeconds(2), () -> "javascript:setHasNotes(true);".equals(page(reader).getLastLoadedUrl()));
        assertEquals("javascript:setHasNotes(true);", page(reader).getLastLoadedUrl());
    }

    @Test
    public void anArticleNotDownloadedOffersPremiumBrowserOrADownloadThatOpensIt() throws Exception {
        page("DELETE", "moon.html", "");
        page("DELETE", "walk.html", "");
        Activity main = RunApp.signedIn();
        // The server finds no page: the reader's offscreen extraction takes over, which this host can't run.
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.downloadStatus(main, "A short walk") == 1
                && RunApp.downloadStatus(main, "The Moon and its tides") == 1);
        // Writes category 3 straight into the local provider row of the Moon article only, so the
        // two taps below reach different dialogs.
        ContentValues defaultCategory = new ContentValues();
        defaultCategory.put("category", 3);
        main.getContentResolver().update(BookmarkProvider.CONTENT_URI, defaultCategory, "title = ?",
                new String[] {"The Moon and its tides"});

        // A free account, an article in the default category: the premium dialog, whose first choice subscribes.
        assertEquals(main, RunApp.tapRow(main, "The Moon and its tides"));
        // Item 0 of the premium list must start SubscriptionActivity.
        choose(0);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Else the offline dialog: open in the browser, or download it again, which lets it open.
        assertEquals(main, RunApp.tapRow(main, "A short walk"));
        choose(0);
        // The browser choice starts ACTION_VIEW on the article's own server URL, baseUrl plus
        // /stub/pages/walk.html.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/stub/pages/walk.html", view.getDataString());
        // Puts the page back with new text so the download choice, item 1, can succeed; the test
        // then waits for status 2 and checks the reader shows "clears the head".
        page("PUT", "walk.html", "<html><body><article><p>A walk after lunch clears the head.</p></article></body></html>");
        RunApp.tapRow(main, "A short walk");
        choose(1);
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.downloadStatus(main, "A short walk") == 2);
        Activity reader = RunApp.openArticle(main, "A short walk");
        assertTrue(page(reader).getLastLoadDataWithBaseURL().data.contains("clears the head"));
    }

    @Test
    public void progressReportedByThePageIsSavedSentAndRestored() {
        Activity main = RunApp.signedIn();
        Activity reader = RunApp.openArticle(main, "The Moon and its tides");
        WebView web = reader.findViewById(R.id.bookmark_web_view);
        // A touch down and a scroll come before the page reports 0.6, as they would from a user
        // reading.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.scrollTo(0, 400);
        bridge(reader).setProgress(0.6f);
        // After the reader is left, the server record is polled until progress reads 0.6, then
        // asserted within 0.001.
        RunApp.leave(reader);
        RunApp.run(Duration.ofSeconds(5), () -> bookmark("The Moon and its tides").optDouble("progress") == 0.6);
        assertEquals(0.6, bookmark("The Moon and its tides").optDouble("progress"), 0.001);

        // The trailing & makes the match exact: a saved 0.65 would give "progress=0.65&" and fail,
        // because another parameter must follow 0.6 directly.
        assertTrue(page(RunApp.openArticle(main, "The Moon and its tides")).getLastLoadDataWithBaseURL().baseUrl.contains("progress=0.6&"));
    }

    @Test
    public void theReadersMenuLikesArchivesMovesAndDeletes() {
        Activity main = RunApp.signedIn();
        Activity reader = RunApp.openArticle(main, "The Moon and its tides");
        shadowOf(reader).clickMenuItem(R.id.action_like);
        // optString turns the server's numbers into text, so starred and section are compared as
        // strings such as "1" and "-1".
        RunApp.run(Duration.ofSeconds(5), () -> "1".equals(bookmark("The Moon and its tides").optString("starred")));
        assertEquals("1", bookmark("The Moon and its tides").optString("starred"));
        shadowOf(reader).clickMenuItem(R.id.action_archive);
        RunApp.run(Duration.ofSeconds(5), () -> "-1".equals(bookmark("The Moon and its tides").optString("section")));
        assertEquals("-1", bookmark("The Moon and its tides").optString("section"));
        // Archiving must also finish the reader.
        assertTrue(reader.isFinishing());

        reader = RunApp.openArticle(main, "A short walk");
        shadowOf(reader).clickMenuItem(R.id.action_move);
        RunApp.run(Duration.ofSeconds(1));
        RunApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Work");
        // The wait ends as soon as section leaves "0"; the assertion then requires the folder_id
        // listed for Work.
        RunApp.run(Duration.ofSeconds(5), () -> !"0".equals(bookmark("A short walk").optString("section")));
        assertEquals(folderId("Work"), bookmark("A short walk").optString("section"));
        assertTrue(reader.isFinishing());

        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        RunApp.tap(main, "Work");
        reader = RunApp.openArticle(main, "A short walk");
        shadowOf(reader).clickMenuItem(R.id.action_delete);
        // Delete asks for confirmation first; positive() clicks its positive button.
        positive();
        RunApp.run(Duration.ofSeconds(5), () -> bookmark("A short walk").length() == 0);
        assertEquals(0, bookmark("A short walk").length());
        // Advances the main looper's clock 20 seconds so delayed work queued after the delete runs
        // before the titles are read; only "Meeting notes" may remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        RunApp.run(Duration.ofMillis(300));
        assertEquals(Arrays.asList("Meeting notes"), RunApp.titles(main));
    }

    @Test
    public void theListsSelectionEditsArchivesAndDeletes() {
        Activity main = RunApp.signedIn();
        select(main, "A short walk");
        actionItem(main, R.id.menu_item_edit);
        RunApp.run(Duration.ofSeconds(2));
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_article_title_edit_text)).setText("A long walk");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_article_summary_edit_text)).setText("Walking on.");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_update).performClick();
        // The edited summary is stored on the server as "selection", and the record is found by
        // its new title, A long walk.
        RunApp.run(Duration.ofSeconds(5), () -> "Walking on.".equals(bookmark("A long walk").optString("selection")));
        assertEquals("Walking on.", bookmark("A long walk").optString("selection"));

        select(main, "The Moon and its tides");
        actionItem(main, R.id.menu_item_archive);
        RunApp.run(Duration.ofSeconds(5), () -> "-1".equals(bookmark("The Moon and its tides").optString("section")));
        assertEquals("-1", bookmark("The Moon and its tides").optString("section"));

        select(main, "A long walk");
        actionItem(main, R.id.menu_item_delete);
        // As in the reader, the list's delete only takes effect once the confirmation is accepted.
        positive();
        RunApp.run(Duration.ofSeconds(5), () -> bookmark("A long walk").length() == 0);
        assertEquals(0, bookmark("A long walk").length());
    }

    /** A long press on the list's row with the title: selection mode, with the row selected. */
    static void select(Activity main, String title) {
        // RunApp.row must return a direct child of the list's AdapterView, or the cast below
        // fails.
        View row = RunApp.row(main, title);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the long-click listener directly instead of simulating a touch, passing the
        // position and id the adapter reports for that row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        RunApp.run(Duration.ofMillis(300));
    }

    /** Picks an item of the open action mode's menu. */
    static void actionItem(Activity activity, int id) {
        // Finds the shown ActionBarContextView, then the ActionMenuView inside it; with no action
        // mode open, find returns null and the next call throws NullPointerException.
        ActionMenuView menu = find(find(activity.getWindow().getDecorView(), ActionBarContextView.class), ActionMenuView.class);
        menu.getMenu().performIdentifierAction(id, 0);
        RunApp.run(Duration.ofSeconds(1));
    }

    static void positive() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(android.app.Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.Dialog.BUTTON_POSITIVE)).performClick();
        RunApp.run(Duration.ofSeconds(1));
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in child order that returns the first match; requiring isShown skips
        // matching views that are hidden, such as those of other pages or layouts.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    String folderId(String title) {
        // Returns folder_id as text so it compares with the string form of section; null when no
        // folder has the title.
        JSONArray folders = state().optJSONArray("folders");
        for (int i = 0; i < folders.length(); i++) {
            if (title.equals(folders.optJSONObject(i).optString("title"))) {
                return folders.optJSONObject(i).optString("folder_id");
            }
        }
        return null;
    }

    @Test
    public void aSelectionsHighlightIsStoredAndRemovedUntilTheMonthlyLimit() {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        // The server's article id, with offset and text, builds the key Highlight.buildKey gives
        // removeHighlights to name this highlight.
        long id = bookmark("The Moon and its tides").optLong("id");
        bridge(reader).domReady();
        bridge(reader).createHighlight("Sailors have read the tides", 100, false);
        // The highlight counts as stored once the server has assigned it a highlight_id above 0.
        RunApp.run(Duration.ofSeconds(5), () -> highlight("Sailors have read the tides").optLong("highlight_id") > 0);
        assertEquals(id, highlight("Sailors have read the tides").optLong("article_id"));
        // Lets pending work settle before the highlight is removed again.
        RunApp.run(Duration.ofSeconds(1));
        bridge(reader).removeHighlights(Highlight.buildKey(id, 100, "Sailors have read the tides"));
        RunApp.run(Duration.ofSeconds(5), () -> highlight("Sailors have read the tides").length() == 0);
        assertEquals(0, highlight("Sailors have read the tides").length());

        // The seeded highlight counts for this month: four more reach a free account's five.
        String[] words = {"moon", "pulls", "oceans", "earth"};
        // Offsets 0, 10, 20 and 30; with the seeded highlight the server array reaches 1 + 4 = 5.
        for (int i = 0; i < words.length; i++) {
            bridge(reader).createHighlight(words[i], i * 10, false);
        }
        RunApp.run(Duration.ofSeconds(5), () -> state().optJSONArray("highlights").length() == 5);
        // A sixth highlight, at offset 100, must leave the count at 5 and open the limit dialog
        // instead.
        bridge(reader).createHighlight("Sailors", 100, false);
        RunApp.run(Duration.ofSeconds(2));
        assertEquals(5, state().optJSONArray("highlights").length());
        assertTrue(RunApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(reader.getString(R.string.highlight_limit_title)));
    }

    @Test
    public void aNoteIsSavedWithANewHighlightOrUpdatesOne() {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        long id = bookmark("The Moon and its tides").optLong("id");
        bridge(reader).domReady();
        RunApp.run(Duration.ofSeconds(1));
        // The third argument is true here; showNoteEditor with the same key then opens the note
        // sheet, and writeNote saves text into it.
        bridge(reader).createHighlight("Sailors have read the tides", 100, true);
        bridge(reader).showNoteEditor(Highlight.buildKey(id, 100, "Sailors have read the tides"), 0, 0, 0, 0, true);
        writeNote("For ages.");
        RunApp.run(Duration.ofSeconds(5), () -> "For ages.".equals(highlight("Sailors have read the tides").optString("note")));
        assertEquals("For ages.", highlight("Sailors have read the tides").optString("note"));

        // noteTapped on the existing highlight at offset 0 opens the same sheet, and saving
        // replaces that highlight's note.
        bridge(reader).noteTapped(Highlight.buildKey(id, 0, "makes the tides rise and fall"), 0, 0, 0, 0, false);
        writeNote("Twice a day, or so.");
        RunApp.run(Duration.ofSeconds(5), () -> "Twice a day, or so.".equals(highlight("makes the tides rise and fall").optString("note")));
        assertEquals("Twice a day, or so.", highlight("makes the tides rise and fall").optString("note"));
    }

    @Test
    public void theNotesScreenListsSortsAndOpensTheReaderAtAHighlight() {
        Activity main = RunApp.signedIn();
        // Waits until the Moon article's download status exceeds 1 before opening the notes
        // screen.
        RunApp.run(Duration.ofSeconds(30), () -> RunApp.downloadStatus(main, "The Moon and its tides") > 1);
        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        RunApp.tap(main, main.getString(R.string.highlights_folder));
        RunApp.run(Duration.ofSeconds(2));
        String byArticle = RunApp.visibleText(main.findViewById(R.id.fragment_container));
        assertTrue(byArticle, byArticle.contains("makes the tides rise and fall") && byArticle.contains("Twice a day."));
        shadowOf(main).clickMenuItem(R.id.sort_recent);
        RunApp.run(Duration.ofSeconds(1));
        // Only a change of the visible text is checked, not the new order.
        assertTrue(!byArticle.equals(RunApp.visibleText(main.findViewById(R.id.fragment_container))));

        RunApp.tap(main, "makes the tides rise and fall");
        RunApp.run(Duration.ofSeconds(5), () -> shadowOf(main).peekNextStartedActivity() != null);
        // RunApp.follow is given the main activity once an activity start is pending there.
        Activity reader = RunApp.follow(main);
        bridge(reader).domReady();
        long id = bookmark("The Moon and its tides").optLong("id");
        String hash = Highlight.buildKey(id, 0, "makes the tides rise and fall");
        // After domReady, the reader's last javascript: call must end with the tapped highlight's
        // key in quotes, for example "…makes the tides rise and fall" built with offset 0.
        RunApp.run(Duration.ofSeconds(2), () -> page(reader).getLastLoadedUrl().endsWith("\"" + hash + "\");"));
        assertTrue(page(reader).getLastLoadedUrl(), page(reader).getLastLoadedUrl().startsWith("javascript:highlightWithJson([{"));
    }

    @Test
    public void aNewAccountsNotesScreenShowsTheMonthlyLimitPage() {
        // Signs up a new account through the sign-up form rather than the seeded one, so it starts
        // with no highlights.
        Activity main = RunApp.send(RunApp.launch(), R.id.show_signup_button, "new@example.com", "pass");
        RunApp.run(Duration.ofSeconds(2));
        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        RunApp.tap(main, main.getString(R.string.highlights_folder));
        RunApp.run(Duration.ofSeconds(2));
        androidx.viewpager.widget.ViewPager pages = find(main.findViewById(R.id.fragment_container), androidx.viewpager.widget.ViewPager.class);
        // The last page of the notes ViewPager must show highlights_per_month formatted with 5.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        RunApp.run(Duration.ofSeconds(1));
        assertTrue(RunApp.visibleText(pages).contains(main.getString(R.string.highlights_per_month, 5)));
    }

    @Test
    public void theReadersNotesSheetSharesNotesAsMarkdownAndAQuoteAsAnImage() throws Exception {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        long id = bookmark("The Moon and its tides").optLong("id");
        bridge(reader).domReady();
        RunApp.run(Duration.ofSeconds(1));
        // showAllNotes with a highlight's key opens the notes sheet that the share icon belongs
        // to.
        bridge(reader).showAllNotes(Highlight.buildKey(id, 0, "makes the tides rise and fall"));
        RunApp.run(Duration.ofSeconds(1));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(RunApp.visibleText(sheet).contains("makes the tides rise and fall"));
        sheet.findViewById(R.id.share_icon).performClick();
        RunApp.run(Duration.ofSeconds(1));
        RunApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Markdown");
        // The started activity is a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String markdown = send.getStringExtra(Intent.EXTRA_TEXT);
        // The Markdown starts with a heading linking the title to the article's server URL, and
        // quotes each highlight with "> " beside its note.
        assertTrue(markdown, markdown.startsWith("# [The Moon and its tides](" + server.baseUrl() + "/stub/pages/moon.html)")
                && markdown.contains("> makes the tides rise and fall") && markdown.contains("Twice a day."));

        bridge(reader).doCreateTweetShot("Sailors have read the tides");
        RunApp.run(Duration.ofSeconds(1));
        send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shot is written to cacheDir/tweetshots; exactly one file must exist, and the shared
        // content URI's path must end with its name.
        File[] shots = new File(reader.getCacheDir(), "tweetshots").listFiles();
        assertEquals("content", image.getScheme());
        assertTrue(image.getPath(), shots.length == 1 && image.getPath().endsWith("/" + shots[0].getName()));
        try (InputStream png = new FileInputStream(shots[0])) {
            // 0x89 is the first byte of the PNG file signature.
            assertEquals(0x89, png.read());
        }
    }

    /**
     * Runs first so the sheet is shown; the first shown EditText in it takes the note, then save
     * is clicked.
     */
    static void writeNote(String note) {
        RunApp.run(Duration.ofSeconds(1));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, android.widget.EditText.class).setText(note);
        sheet.findViewById(R.id.save).performClick();
        RunApp.run(Duration.ofSeconds(1));
    }

    /**
     * Returns the first highlight whose text matches, or an empty object, so a wait can test
     * length() == 0 after removal.
     */
    JSONObject highlight(String text) {
        JSONArray highlights = state().optJSONArray("highlights");
        for (int i = 0; i < highlights.length(); i++) {
            if (text.equals(highlights.optJSONObject(i).optString("text"))) {
                return highlights.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** The stand-in's record of the seeded account's bookmark with the title. */
    JSONObject bookmark(String title) {
        JSONArray bookmarks = state().optJSONArray("bookmarks");
        for (int i = 0; i < bookmarks.length(); i++) {
            if (title.equals(bookmarks.optJSONObject(i).optString("title"))) {
                return bookmarks.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    JSONObject state() {
        // Each call fetches a new snapshot; any failure is rethrown unchecked so callers,
        // including conditions passed to RunApp.run, need not handle checked exceptions.
        try (InputStream in = new URL(server.baseUrl() + "/stub/state?user=reader@example.com").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void choose(int item) {
        // The latest dialog must be an AppCompat AlertDialog with a list; the click passes a null
        // view, with position and id both equal to item.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        RunApp.run(Duration.ofSeconds(1));
    }

    /**
     * Sends method to /stub/pages/name; a body is written only for non-empty html, so DELETE sends
     * none, and any reply other than 200 fails the test.
     */
    private void page(String method, String name, String html) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + "/stub/pages/" + name).openConnection();
        put.setRequestMethod(method);
        put.setDoOutput(!html.isEmpty());
        if (!html.isEmpty()) {
            try (OutputStream out = put.getOutputStream()) {
                out.write(html.getBytes("UTF-8"));
            }
        }
        assertEquals(200, put.getResponseCode());
    }
}
