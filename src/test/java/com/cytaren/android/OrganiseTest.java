/*
 * Drives adding and organising through the UI of a signed-in app and checks each result against
 * the server's record, which every helper reads fresh from /stub/state. Small helpers reach sheets
 * by fragment tag (sheet, window), drive drawer popup menus (openDrawer, sectionMenu, choose) and
 * the tag editor (tagSelection), stand in for a pull-to-refresh and a drag, and turn the server's
 * JSON into sorted lists that tests compare with fixed expectations. Premium features are tried
 * once on a free account and again after payAndRefresh marks the account paid and syncs. Waits
 * after an action end on elapsed time or on a condition read from the server or the screen.
 */
package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.cytaren.android.fragment.blocker.PremiumBlockerBottomSheetFragment;
import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;

/** Adding and organising from the launcher: the add sheet, tags, folders, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class OrganiseTest {
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

    /** Chooses the main screen's menu item, then returns the window of the sheet it shows. */
    static View sheet(Activity main, int item, String tag) {
        // The item comes from Robolectric's record of the options menu and goes straight to
        // onOptionsItemSelected, so no toolbar view is tapped.
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(item));
        RunApp.run(Duration.ofSeconds(1));
        // With no fragment under the tag, or no dialog, this throws NullPointerException, so the
        // tag must match the one the screen uses.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** Marks the stand-in's account paid, as a test alone may, then pulls the list to sync it. */
    void payAndRefresh(Activity main) throws Exception {
        HttpURLConnection paid = (HttpURLConnection) new URL(server.baseUrl() + "/stub/paid?user=reader@example.com").openConnection();
        paid.setRequestMethod("POST");
        // A 200 confirms the server has marked the account paid.
        assertEquals(200, paid.getResponseCode());
        // The refresh lets the app sync before premium features are tried again.
        pullToRefresh(main);
    }

    /** The list's pull-to-refresh: what the layout calls once the finger has pulled far enough. */
    static void pullToRefresh(Activity main) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so it is made accessible before it
        // is read.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.ptr_layout))).onRefresh();
        // Five seconds lets the sync run before the caller looks at the list.
        RunApp.run(Duration.ofSeconds(5));
    }

    /** A small PDF as a content Uri, which the system's picker would hand back. */
    static Intent pickedPdf(Activity main, String name) throws Exception {
        File pdf = new File(main.getCacheDir(), name);
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // cache directory; otherwise it throws IllegalArgumentException.
        return new Intent().setData(FileProvider.getUriForFile(main, "com.readlater.android.provider", pdf));
    }

    @Test
    public void uploadingAPdfNeedsPremiumThenShowsItInTheList() throws Exception {
        Activity main = RunApp.signedIn();
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_pdf));
        RunApp.run(Duration.ofSeconds(1));
        // On a free account the item shows the premium blocker sheet, and the null next-started
        // activity below shows no picker was opened.
        assertTrue(fragments.findFragmentByTag("LormeTecPremiumBlockerBottomSheetFragment") instanceof PremiumBlockerBottomSheetFragment);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        payAndRefresh(main);
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_pdf));
        RunApp.run(Duration.ofSeconds(1));
        // After paying, the same item starts a chooser intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Robolectric does not run the chooser, so its result is handed back by hand as RESULT_OK
        // with the PDF's content Uri as data.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, pickedPdf(main, "Garden plan.pdf"));
        // Up to ten seconds for the upload to show the file's name in the list; the assert repeats
        // the condition.
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("Garden plan"));
        assertTrue(RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("Garden plan"));
    }

    /** The stand-in's record of the signed-in account (GET /stub/state). */
    JSONObject state() throws Exception {
        // Each call fetches the record anew, so every helper built on it reads the server's
        // current state rather than a copy.
        try (InputStream in = new URL(server.baseUrl() + "/stub/state?user=reader@example.com").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The stand-in's record in the list (bookmarks, folders) whose field has the value, or null. */
    JSONObject record(String list, String field, String value) {
        try {
            // The first match in array order wins, so two records with the same value give the
            // earlier one.
            JSONArray records = state().getJSONArray(list);
            for (int i = 0; i < records.length(); i++) {
                // getString throws JSONException when a record lacks the field, which ends the
                // search through the catch below.
                if (value.equals(records.getJSONObject(i).getString(field))) {
                    return records.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            // An unchecked exception lets record and the helpers built on it run inside the wait
            // conditions passed to RunApp.run.
            throw new IllegalStateException(e);
        }
        return null;
    }

    JSONObject bookmark(String url) {
        return record("bookmarks", "url", url);
    }

    String folderTitle(long id) throws Exception {
        JSONArray folders = state().getJSONArray("folders");
        for (int i = 0; i < folders.length(); i++) {
            // The match is on folder_id, the id a bookmark's section field holds, as the share
            // test compares.
            if (folders.getJSONObject(i).getLong("folder_id") == id) {
                return folders.getJSONObject(i).getString("title");
            }
        }
        return null;
    }

    /** Another app shares this intent; the system starts the activity whose filter takes it. */
    static Activity share(Activity from, Intent send) {
        // resolveActivity picks the activity whose filter accepts the intent; an intent no filter
        // takes fails at target.activityInfo.
        ResolveInfo target = from.getPackageManager().resolveActivity(send, 0);
        send.setClassName(from, target.activityInfo.name);
        // The activity is built with the resolved intent and set up; what RunApp.follow returns
        // from it is what callers check, the login screen or the share screen.
        return RunApp.follow(Robolectric.buildActivity(LormeTecActivity.class, send).setup().get());
    }

    static View window(Activity activity, String tag) {
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Unlike sheet, no menu item is chosen; the sheet must already be showing under the tag.
        return sheet.getDialog().getWindow().getDecorView();
    }

    @Test
    public void sharingALinkSavesItInTheChosenFolderWithANewTag() throws Exception {
        Activity main = RunApp.signedIn();
        String url = server.baseUrl() + "/stub/pages/soup.html";
        Activity share = share(main, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url));
        // Sharing a link opens the save sheet on the share activity, whose folder and tag rows are
        // used below.
        View sheet = window(share, "LormeTecBottomSheetFragment");
        sheet.findViewById(R.id.move_container).performClick();
        RunApp.run(Duration.ofSeconds(1));
        // Recipes is picked in the move dialog before the tags are edited.
        RunApp.tap(window(share, "move_to_folder_dialog"), "Recipes");

        sheet.findViewById(R.id.tag_container).performClick();
        // The tag row starts a separate tags activity.
        Activity tags = RunApp.follow(share);
        ((EditText) tags.findViewById(R.id.input_tag_edit_text)).setText("soups");
        // The typed name only becomes a tag once the add row is clicked; done then sets the
        // activity's result that is read below.
        tags.findViewById(R.id.add_tag_row).performClick();
        RunApp.run(Duration.ofSeconds(1));
        tags.onOptionsItemSelected(shadowOf(tags).getOptionsMenu().findItem(R.id.action_done));
        RunApp.run(Duration.ofSeconds(1));
        // Robolectric does not return results by itself; the request intent names the tags
        // activity's class so it matches the one the share screen started.
        shadowOf(share).receiveResult(new Intent(share, tags.getClass()), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        // The share screen has up to fifteen seconds to finish; the assert repeats the check.
        RunApp.run(Duration.ofSeconds(15), share::isFinishing);
        assertTrue(share.isFinishing());
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("soup"));
        JSONObject saved = bookmark(url);
        // The bookmark's section holds the folder id, turned back into a title to compare with
        // Recipes.
        assertEquals("Recipes", folderTitle(saved.getLong("section")));
        assertEquals("soups", saved.getJSONArray("tags").getJSONObject(0).getString("name"));
    }

    @Test
    public void sharedTextAsksASignedOutUserToSignInAndAFreeAccountToUpgrade() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Notes to keep");
        // Signed out, the share ends on the login screen, which keeps the shared text in its
        // intent.
        Activity login = share(RunApp.launch(), send);
        assertTrue(login instanceof LoginActivity);
        assertEquals("Notes to keep", login.getIntent().getStringExtra(Intent.EXTRA_TEXT));

        Activity main = RunApp.signIn(login, "secret");
        // The same text shared by a free account shows the premium blocker sheet.
        Activity share = share(main, send);
        assertTrue(((FragmentActivity) share).getSupportFragmentManager()
                .findFragmentByTag("LormeTecPremiumBlockerBottomSheetFragment") instanceof PremiumBlockerBottomSheetFragment);
    }

    static void openDrawer(Activity main) {
        ((DrawerLayout) main.findViewById(R.id.sliding_pane_layout)).openDrawer(Gravity.LEFT, false);
        RunApp.run(Duration.ofSeconds(1));
    }

    List<String> tagNames(JSONArray tags) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            names.add(tags.getJSONObject(i).getString("name"));
        }
        // Sorting makes comparisons independent of server order: walks and science come back as
        // science, walks.
        Collections.sort(names);
        return names;
    }

    @Test
    public void tagsOfABookmarkAndATagItselfChangeOnTheServerAndInTheDrawer() throws Exception {
        Activity main = RunApp.signedIn();
        addGarden(main, sheet(main, R.id.action_add_link, "AddBottomSheetFragment"));
        // Three selected articles, one request each: the first reply names the new tag's row.
        GridView list = main.findViewById(R.id.bookmarks_grid_view);
        // The long press starts selection on the first item; the two clicks that follow add the
        // second and third.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        tagSelection(main, "walks");
        RunApp.run(Duration.ofSeconds(5), () -> bookmarkTags("The Moon and its tides").contains("walks"));
        // Each article keeps its earlier tags and gains walks: the Moon article shows science and
        // walks, A short walk only walks.
        assertEquals(Arrays.asList("science", "walks"), bookmarkTags("The Moon and its tides"));
        assertEquals(Arrays.asList("walks"), bookmarkTags("A short walk"));
        // The server lists walks once, although three articles got it, beside the account's
        // cooking and science.
        assertEquals(Arrays.asList("cooking", "science", "walks"), tagNames(state().getJSONArray("tags")));

        // A tag added in the drawer stays a row of the device until an article gets it.
        sectionMenu(main, R.string.drawer_section_tags);
        // The tags section's entry for a new tag opens the tag edit sheet.
        choose(main.getString(R.string.drawer_add_tag));
        View add = window(main, "TagEditBottomSheetFragment");
        // A name that differs from a tag's only by spaces is that tag.
        ((EditText) add.findViewById(R.id.input_tag_edit_text)).setText(" walks ");
        add.findViewById(R.id.button_update).performClick();
        RunApp.run(Duration.ofSeconds(1));
        // The sheet stays open with the duplicate notice instead of adding a second walks.
        assertTrue(RunApp.visibleText(add).contains(main.getString(R.string.tag_already_exists)));
        ((EditText) add.findViewById(R.id.input_tag_edit_text)).setText("hills");
        add.findViewById(R.id.button_update).performClick();
        RunApp.run(Duration.ofSeconds(1));
        // hills reaches a server article here, through the same action-mode path as walks.
        ReaderTest.select(main, "A short walk");
        tagSelection(main, "hills");
        RunApp.run(Duration.ofSeconds(5), () -> bookmarkTags("A short walk").contains("hills"));
        assertEquals(Arrays.asList("hills", "walks"), bookmarkTags("A short walk"));

        openDrawer(main);
        // Tapping science in the drawer opens its articles, whose edit-tag menu item then renames
        // it.
        RunApp.tap(main, "science");
        View sheet = sheet(main, R.id.action_edit_tag, "TagEditBottomSheetFragment");
        ((EditText) sheet.findViewById(R.id.input_tag_edit_text)).setText("astronomy");
        sheet.findViewById(R.id.button_update).performClick();
        RunApp.run(Duration.ofSeconds(5), () -> bookmarkTags("The Moon and its tides").contains("astronomy"));
        // The rename replaced science in the article's tags and kept walks.
        assertEquals(Arrays.asList("astronomy", "walks"), bookmarkTags("The Moon and its tides"));
        pullToRefresh(main);
        openDrawer(main);
        // The drawer's text is split by line so each tag row can be counted.
        List<String> drawer = Arrays.asList(RunApp.visibleText(main.findViewById(R.id.sidebar_fragment)).split("\n"));
        assertTrue(drawer.toString(), drawer.contains("astronomy") && !drawer.contains("science"));
        // Each of walks and hills must appear exactly once: the expected [1, 1] catches a row
        // drawn twice, once from the device and once from the sync.
        assertEquals(drawer.toString(), Arrays.asList(1, 1), Arrays.asList(Collections.frequency(drawer, "walks"), Collections.frequency(drawer, "hills")));
        // The added tag is deleted by the server's id that the app stored for it.
        RunApp.tap(main, "walks");
        sheet(main, R.id.action_edit_tag, "TagEditBottomSheetFragment").findViewById(R.id.button_delete).performClick();
        ReaderTest.positive();
        RunApp.run(Duration.ofSeconds(5), () -> !bookmarkTags("A short walk").contains("walks"));
        // Only hills is left on A short walk.
        assertEquals(Arrays.asList("hills"), bookmarkTags("A short walk"));

        sectionMenu(main, R.string.drawer_section_tags);
        choose(main.getString(R.string.action_sort));
        choose(main.getString(R.string.drawer_sort_newest));
        // The server stores the newest-first choice as tag_sort 3.
        RunApp.run(Duration.ofSeconds(5), () -> tagSort() == 3);
        assertEquals(3, tagSort());
    }

    /** Edit tags from the list's action mode: the name typed and added, then done. */
    static void tagSelection(Activity main, String name) {
        // The second of run time lets the action mode bar appear before its menu is read.
        RunApp.run(Duration.ofSeconds(1));
        // The tag item sits in the action mode's overflow menu on a phone.
        ViewGroup bar = main.findViewById(R.id.action_mode_bar);
        ((ActionMenuView) bar.getChildAt(bar.getChildCount() - 1)).getMenu().performIdentifierAction(R.id.menu_item_tag, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The started intent is built into the tag editor by hand, since Robolectric records
        // started activities without starting them.
        Activity edit = Robolectric.buildActivity(BookmarkEditTagActivity.class, started).setup().get();
        RunApp.run(Duration.ofSeconds(1));
        ((EditText) edit.findViewById(R.id.input_tag_edit_text)).setText(name);
        edit.findViewById(R.id.add_tag_row).performClick();
        RunApp.run(Duration.ofSeconds(1));
        edit.onOptionsItemSelected(shadowOf(edit).getOptionsMenu().findItem(R.id.action_done));
        RunApp.run(Duration.ofSeconds(1));
        // The editor's result goes back under the intent that started it, so the main screen
        // matches it to its request.
        shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps the button of the drawer's section with that title, which opens its popup menu. */
    static void sectionMenu(Activity main, int section) {
        openDrawer(main);
        List<View> buttons = new ArrayList<>();
        // Every section_action button in the drawer is gathered, then each whose row, its parent,
        // shows the section's title is clicked.
        collect(main.findViewById(R.id.sidebar_fragment), R.id.section_action, buttons);
        for (View button : buttons) {
            if (RunApp.visibleText((View) button.getParent()).contains(main.getString(section))) {
                button.performClick();
            }
        }
        RunApp.run(Duration.ofSeconds(1));
    }

    static void collect(View view, int id, List<View> found) {
        // An id of 0 means collect ListViews instead of views with a given id.
        if (view.getId() == id || (id == 0 && view instanceof ListView)) {
            found.add(view);
        }
        // The walk is depth-first, so found holds matches in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Taps the row of the popup menu (the window added last) that shows the title. */
    @SuppressWarnings("unchecked")
    static void choose(String title) throws Exception {
        // WindowManagerGlobal is the platform's private registry of window roots, reached by
        // reflection; mViews lists the root view of each attached window.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        List<View> lists = new ArrayList<>();
        collect(roots.get(roots.size() - 1), 0, lists);
        // The first ListView of that window is the popup's list; each visible row whose text
        // contains the title is clicked.
        ListView list = (ListView) lists.get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RunApp.visibleText(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        RunApp.run(Duration.ofSeconds(1));
    }

    @Test
    public void foldersAddedRenamedAndSortedInTheDrawerAgreeWithTheServer() throws Exception {
        Activity main = RunApp.signedIn();
        sectionMenu(main, R.string.drawer_section_folders);
        // The add entry of the folders section opens the add sheet.
        choose(main.getString(R.string.dialog_add_folder));
        View add = window(main, "AddBottomSheetFragment");
        ((EditText) add.findViewById(R.id.input_add_edit_text)).setText("Garden");
        add.findViewById(R.id.button_add).performClick();
        RunApp.run(Duration.ofSeconds(5), () -> folderTitles().contains("Garden"));
        // folderTitles sorts, so the list shows Garden joined the account's Recipes and Work.
        assertEquals(Arrays.asList("Garden", "Recipes", "Work"), folderTitles());

        // A row dragged below the next one: the new order reaches the server.
        openDrawer(main);
        String drawn = RunApp.visibleText(main.findViewById(R.id.folders_list_view));
        List<String> order = folderTitles();
        // Server titles the drawer does not show are dropped, and the rest are ordered by where
        // each first appears in the drawer's text, so order.get(0) and get(1) are the top two
        // rows; drawn text Work, Recipes, Garden gives [Work, Recipes, Garden].
        order.removeIf(title -> !drawn.contains(title));
        order.sort(java.util.Comparator.comparingInt(drawn::indexOf));
        dragDown(main, order.get(0), order.get(1));
        // A larger server position means further down, so the dragged row should now have the
        // higher value.
        RunApp.run(Duration.ofSeconds(5), () -> position(order.get(0)) > position(order.get(1)));
        assertTrue(position(order.get(0)) > position(order.get(1)));

        openDrawer(main);
        RunApp.tap(main, "Work");
        // Tapping Work opens its list, whose edit-folder menu item shows the rename sheet.
        View edit = sheet(main, R.id.action_edit_folder, "EditFolderBottomSheetFragment");
        ((EditText) edit.findViewById(R.id.input_folder_edit_text)).setText("Office");
        edit.findViewById(R.id.button_update).performClick();
        RunApp.run(Duration.ofSeconds(5), () -> folderTitles().contains("Office"));
        assertEquals(Arrays.asList("Garden", "Office", "Recipes"), folderTitles());

        sectionMenu(main, R.string.drawer_section_folders);
        choose(main.getString(R.string.action_sort));
        choose(main.getString(R.string.drawer_sort_alphabetical));
        RunApp.run(Duration.ofSeconds(3));
        // The alphabetical choice is stored on the server as folder_sort 1.
        assertEquals(1, state().getJSONObject("meta").getInt("folder_sort"));
        openDrawer(main);
        String drawer = RunApp.visibleText(main.findViewById(R.id.sidebar_fragment));
        assertTrue(drawer, drawer.indexOf("Garden") < drawer.indexOf("Office") && drawer.indexOf("Office") < drawer.indexOf("Recipes"));

        // Deleting the folder on screen moves its articles to Home, as the confirmation says, also one
        // that the list moved there since the last sync.
        openDrawer(main);
        // Home is the folder named by the read-later string.
        RunApp.tap(main, main.getString(R.string.read_later_folder));
        ReaderTest.select(main, "A short walk");
        ReaderTest.actionItem(main, R.id.menu_item_move);
        RunApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Office");
        // optString turns the numeric id into text so it compares with the bookmark's section read
        // the same way.
        String office = record("folders", "title", "Office").optString("folder_id");
        // Waits until the move reaches the server, so the bookmark is in Office before the folder
        // is deleted.
        RunApp.run(Duration.ofSeconds(5), () -> office.equals(record("bookmarks", "title", "A short walk").optString("section")));
        assertEquals(office, record("bookmarks", "title", "A short walk").optString("section"));
        openDrawer(main);
        RunApp.tap(main.findViewById(R.id.sidebar_fragment), "Office");
        sheet(main, R.id.action_edit_folder, "EditFolderBottomSheetFragment").findViewById(R.id.button_delete).performClick();
        RunApp.run(Duration.ofSeconds(1));
        ReaderTest.positive();
        RunApp.run(Duration.ofSeconds(5), () -> !folderTitles().contains("Office"));
        pullToRefresh(main);
        // idleFor advances the main looper's clock by twenty seconds, running work scheduled
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        RunApp.run(Duration.ofSeconds(5), () -> RunApp.titles(main).containsAll(Arrays.asList("Meeting notes", "A short walk")));
        // Both titles must be listed in Home after the delete; the titles on screen are the
        // failure message.
        assertTrue(RunApp.titles(main).toString(), RunApp.titles(main).containsAll(Arrays.asList("Meeting notes", "A short walk")));
    }

    /** A long press on the drawer's folder row, then the finger moves it below the other row and lifts. */
    static void dragDown(Activity main, String title, String below) {
        openDrawer(main);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.folders_list_view);
        View row = list.findContainingItemView(RunApp.find(list, title));
        View other = list.findContainingItemView(RunApp.find(list, below));
        // A row with top 0 and height 48 gives y = 24; with its bottom at 48 and the other row's
        // bottom at 96, to = 24 + 96 − 48 + 4 = 76, just past the other row's centre at 72.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float to = y + other.getBottom() - row.getBottom() + 4;
        // The down event starts the gesture the later moves belong to; moves go to y + 1, the
        // midpoint and to (25, 50 and 76 in that example), then the finger lifts at to.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        for (float at : new float[] {y + 1, (y + to) / 2, to}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, at, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        RunApp.run(Duration.ofSeconds(1));
    }

    long position(String folder) {
        JSONObject record = record("folders", "title", folder);
        try {
            // -1 when no folder has that title.
            return record == null ? -1 : record.getLong("position");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String search(Activity main, int source, String query) {
        // The search screen is opened only when its fragment, tagged Folder--5, is absent; later
        // calls reuse it and just switch source and query.
        if (((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Folder--5") == null) {
            main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_search));
            RunApp.run(Duration.ofSeconds(1));
        }
        // source is the local or remote button, chosen before the query is typed.
        main.findViewById(source).performClick();
        ((EditText) main.findViewById(R.id.search_input_edit_text)).setText(query);
        // Three seconds for results, then the text of that fragment's view is returned.
        RunApp.run(Duration.ofSeconds(3));
        return RunApp.visibleText(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Folder--5").requireView());
    }

    @Test
    public void searchFindsTitlesInTheFolderAndTheServerSearchNeedsPremium() throws Exception {
        Activity main = RunApp.signedIn();
        String found = search(main, R.id.buttonLocal, "moon");
        assertTrue(found, found.contains("The Moon and its tides") && !found.contains("A short walk"));

        // A free account's remote search shows the premium explanation.
        found = search(main, R.id.buttonRemote, "bread");
        assertTrue(found, found.contains(main.getString(R.string.search_premium_required_explanation)));
        ArrayList<View> upgrade = new ArrayList<>();
        // findViewsWithText also returns plain text views with that text, so only Buttons are
        // clicked.
        main.findViewById(R.id.fragment_container).findViewsWithText(upgrade, main.getString(R.string.upgrade_premium), View.FIND_VIEWS_WITH_TEXT);
        for (View button : upgrade) {
            if (button instanceof Button) {
                button.performClick();
            }
        }
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.back).performClick();
        RunApp.run(Duration.ofSeconds(1));
        payAndRefresh(main);
        found = search(main, R.id.buttonRemote, "bread");
        // Once paid, the remote search finds the bread article and not the Moon one.
        assertTrue(found, found.contains("Baking a simple bread") && !found.contains("The Moon and its tides"));
    }

    List<String> folderTitles() {
        List<String> titles = new ArrayList<>();
        try {
            JSONArray folders = state().getJSONArray("folders");
            for (int i = 0; i < folders.length(); i++) {
                titles.add(folders.getJSONObject(i).getString("title"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Sorting makes the result independent of the server's folder order.
        Collections.sort(titles);
        return titles;
    }

    int tagSort() {
        try {
            // Read fresh on each call, so it can serve as a wait condition.
            return state().getJSONObject("meta").getInt("tag_sort");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    List<String> bookmarkTags(String title) {
        JSONObject record = record("bookmarks", "title", title);
        try {
            return record == null ? null : tagNames(record.getJSONArray("tags"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void addALinkShowsItInTheListAndAnEmptyOneTheNotice() throws Exception {
        Activity main = RunApp.signedIn();
        // Added while the liked list shows, the link is liked.
        openDrawer(main);
        RunApp.tap(main, "Liked");
        View sheet = sheet(main, R.id.action_add_link, "AddBottomSheetFragment");
        // Adding with an empty field shows the URL error in the sheet.
        sheet.findViewById(R.id.button_add).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertTrue(RunApp.visibleText(sheet).contains(main.getString(R.string.add_link_url_error)));

        addGarden(main, sheet);
        assertTrue(RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("garden"));
        // starred "1" on the server shows the link was liked.
        assertEquals("1", bookmark(server.baseUrl() + "/stub/pages/garden.html").getString("starred"));
    }

    /** Adds the garden page's link through the main screen's add sheet and waits for its row. */
    void addGarden(Activity main, View sheet) {
        ((EditText) sheet.findViewById(R.id.input_add_edit_text)).setText(server.baseUrl() + "/stub/pages/garden.html");
        sheet.findViewById(R.id.button_add).performClick();
        // Waits up to ten seconds for the row; callers make their own checks.
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.visibleText(main.findViewById(R.id.fragment_container)).contains("garden"));
    }
}
