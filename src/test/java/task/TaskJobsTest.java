package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.provider.NorbeLorProvider;
import com.cytaren.android.provider.TagProvider;
import com.cytaren.android.receiver.BootReceiver;
import com.cytaren.android.service.CytarenService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiFactory;
import com.cytaren.android.network.LoginResponse;
import app.api.LoginResponseParser;
import app.articles.ArticleActionTask;
import app.articles.Refresher;
import app.articles.TagTask;
import app.context.AppDatabaseProvider;
import app.support.PreferenceStore;
import com.cytaren.android.RunApp;
import stub.CytarenStubServer;

/** The sync and the failures the jobs handle, as the app sends them: Intent -> CytarenService -> TaskManager -> task -> stand-in server -> providers. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private CytarenStubServer server;
    private Application context;
    private PreferenceStore prefs;
    /**
     * The receiver registered in signIn adds request ids here, and the conditions that await polls
     * read them, so a thread-safe set is used.
     */
    private final Set<Long> done = ConcurrentHashMap.newKeySet();

    @Before
    public void signIn() throws Exception {
        server = new CytarenStubServer(0, true);
        server.start();
        // Set before any API call, so the login below and every task the app runs go to this
        // server.
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        ApiFactory.setCredentials(null, null);
        context = RuntimeEnvironment.getApplication();
        prefs = new PreferenceStore(context.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE));
        // As LoginActivity stores a sign-in; TaskManager hands the pair to ApiFactory.
        LoginResponse login = LoginResponseParser.INSTANCE.parseLoginResponse(
                ApiFactory.create().login("reader@example.com", "secret", "client_auth").execute().body());
        // The login above is sent with x_auth_mode "client_auth", without which the server answers
        // 401. Its token and secret are stored as LoginActivity stores them, and save() writes
        // them before any task reads them.
        prefs.setToken(login.getToken());
        prefs.setTokenSecret(login.getTokenSecret());
        prefs.setUsername("reader@example.com");
        prefs.save();
        // A success broadcast without a force_request_id extra records 0, which matches no awaited
        // request.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                done.add(intent.getLongExtra("force_request_id", 0));
            }
        }, new IntentFilter("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * RunApp.run returns at the latest after 15 seconds, so the condition is checked once more and
     * a timeout fails the test with "timed out".
     */
    private static void await(BooleanSupplier condition) {
        RunApp.run(Duration.ofSeconds(15), condition);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void awaitTask(long requestId) {
        await(() -> done.contains(requestId));
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = context.getContentResolver().query(uri, null, selection, args.length == 0 ? null : args, null)) {
            // A null cursor gives -1, which fails every count assertion in this class instead of
            // throwing.
            return c == null ? -1 : c.getCount();
        }
    }

    private String value(Uri uri, String column, String selection, String... args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[] { column }, selection, args, null)) {
            // The first row's single column as a string, or null when no row matches.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private JSONObject serverState() {
        try {
            // The stub-only state endpoint returns the account's bookmarks, folders, tags,
            // highlights and meta; any I/O or JSON error becomes an AssertionError.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/state?user=reader@example.com").openConnection();
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject serverItem(String list, String key, Object value) {
        JSONArray items = serverState().optJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            // Both sides are compared as strings, so a long 1004 and the JSON number 1004 both
            // read "1004"; null means no item with that value.
            if (String.valueOf(value).equals(items.optJSONObject(i).optString(key))) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    private void sync() {
        // scheduleSync returns the request id that the task's success broadcast carries, and that
        // id is what is awaited.
        awaitTask(Refresher.scheduleSync(context));
    }

    private void stub(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        // The stub endpoints answer 200 only for a known user, so a wrong email fails here.
        assertEquals(200, c.getResponseCode());
    }

    private long bookmarkId(String titleStart) {
        // A LIKE prefix, so "The Moon" finds "The Moon and its tides"; no match makes parseLong
        // fail.
        return Long.parseLong(value(BookmarkProvider.CONTENT_URI, "_id", "title LIKE ?", titleStart + "%"));
    }

    /** The boot alarm's SYNC reaches the service, whose task stores folders, tags, articles, highlights, meta and voices. */
    private void syncFromBootAlarm() throws Exception {
        // commit() writes the preference before BootReceiver runs.
        prefs.getEditor().putString("background_updates_list", "1").commit();
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Firing the alarm's PendingIntent starts the service, which Robolectric records but does
        // not create.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals("com.cytaren.android.action.SYNC", started.getAction());
        // The service is built with the recorded intent and given one start command, as the system
        // would do.
        Robolectric.buildService(CytarenService.class, started).create().startCommand(0, 1);
        awaitTask(started.getLongExtra("force_request_id", 0));
    }

    @Test
    public void syncAppliesTheReplyThenSendsTheEtagAndGets304() throws Exception {
        // Marking the account paid first makes the sync's meta carry ipsub "1", which isSubscribed
        // is expected to reflect.
        stub("/stub/paid?user=reader@example.com");
        syncFromBootAlarm();
        // Five seeded bookmarks, the Work and Recipes folders among rows with _id above 0, one
        // "science" tag and the one highlight on the moon article.
        assertEquals(5, count(BookmarkProvider.CONTENT_URI, null));
        assertEquals(2, count(FolderProvider.contentUri, "_id > 0"));
        assertEquals(1, count(TagProvider.tagsUri, "name = ?", "science"));
        assertEquals(1, count(HighlightProvider.highlightsUri, null));
        assertTrue(count(NorbeLorProvider.CONTENT_URI, null) > 0);
        assertTrue(prefs.isSubscribed());
        assertFalse(AppDatabaseProvider.getAppDatabase(context).getAiVoiceDao().getAllVoices().isEmpty());

        // The server extracts each article when the app first downloads it, which changes its state.
        await(() -> count(BookmarkProvider.CONTENT_URI, "download_status < 2") == 0);

        // Another device reads the moon article half way and deletes the bread one and the highlight.
        long moon = bookmarkId("The Moon");
        // The wait above lets the server finish extracting each article; extraction changes the
        // bookmark's words in the state that the ETag covers, so later ETags stay steady.
        long bread = bookmarkId("Baking");
        long highlight = serverState().getJSONArray("highlights").getJSONObject(0).getLong("highlight_id");
        // Progress times are sent in seconds; the server keeps a report whose time is not older
        // than the stored one, and the moon's seeded time lies 3000 seconds back.
        ApiFactory.create().updateProgress(moon, 0.5f, System.currentTimeMillis() / 1000).execute();
        ApiFactory.create().deleteBookmark(bread).execute();
        ApiFactory.create().deleteHighlight(highlight).execute();
        // Progress is outside the bookmark hash, so the moon comes back in the reply's progress
        // list, while bread and the highlight come back as deleted ids.
        sync();
        assertEquals("0.5", value(BookmarkProvider.CONTENT_URI, "progress", "_id = ?", String.valueOf(moon)));
        assertEquals(0, count(BookmarkProvider.CONTENT_URI, "_id = ?", String.valueOf(bread)));
        assertEquals(0, count(HighlightProvider.highlightsUri, null));

        // Nothing changed on the server: the stored ETag brings a 304, so a row dropped here stays dropped.
        context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id = ?", new String[] { String.valueOf(moon) });
        // The server's data is unchanged, so its ETag equals the stored one and the answer is 304;
        // the row deleted only locally is not sent again.
        sync();
        assertEquals(0, count(BookmarkProvider.CONTENT_URI, "_id = ?", String.valueOf(moon)));
    }

    @Test
    public void actionOnABookmarkTheServerNoLongerHasDropsTheLocalRow() throws Exception {
        sync();
        long bread = bookmarkId("Baking");
        ApiFactory.create().deleteBookmark(bread).execute();
        // The server answers 404 with a meta item naming the bookmark as deleted.
        awaitTask(ArticleActionTask.star(context, bread));
        // The star call got a 404 whose meta item lists bread in delete_ids, and the app dropped
        // the row.
        assertEquals(0, count(BookmarkProvider.CONTENT_URI, "_id = ?", String.valueOf(bread)));
    }

    @Test
    public void actionThatCouldNotReachTheServerIsRestoredAtTheNextStart() throws Exception {
        sync();
        long moon = bookmarkId("The Moon");
        // Nothing on loopback port 9 is expected to answer, so the archive call cannot reach the
        // server while the task still ends with a success broadcast.
        System.setProperty(ApiFactory.HOST_PROPERTY, "http://127.0.0.1:9");
        awaitTask(ArticleActionTask.archive(context, moon));
        // The server still has the moon unarchived, section "0".
        assertEquals("0", serverItem("bookmarks", "id", moon).getString("section"));
        // The unfinished task stays persisted; the next start of TaskManager runs it again.
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        // A new TaskManager start with the real host again finds the persisted task and sends it,
        // which moves the moon to section "-1".
        TaskManager.init(context, prefs, AppDatabaseProvider.getAppDatabase(context), new TaskStateTracker());
        await(() -> "-1".equals(serverItem("bookmarks", "id", moon).optString("section")));
    }

    @Test
    public void tagDeleteThatCouldNotReachTheServerIsSentAtTheNextStart() throws Exception {
        sync();
        long science = Long.parseLong(value(TagProvider.tagsUri, "_id", "name = ?", "science"));
        System.setProperty(ApiFactory.HOST_PROPERTY, "http://127.0.0.1:9");
        TagTask.Enqueuer.enqueueDeleteTag(context, science);
        // Two seconds let the delete try and fail before the host is set back.
        RunApp.run(Duration.ofSeconds(2));
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        TaskManager.init(context, prefs, AppDatabaseProvider.getAppDatabase(context), new TaskStateTracker());
        // Once the rerun delete arrives, the account has no tag named "science" and serverItem
        // gives null.
        await(() -> serverItem("tags", "name", "science") == null);
    }

    @Test
    public void articleWithoutContentIsMarkedNotAvailable() throws Exception {
        sync();
        // No page gone.html is stored on the server, so fetching it answers 404, the server has no
        // content to extract and answers no_content, and the test then waits for download_status
        // 3.
        awaitTask(ArticleActionTask.addUrl(context, server.baseUrl() + "/stub/pages/gone.html"));
        sync();
        await(() -> "3".equals(value(BookmarkProvider.CONTENT_URI, "download_status", "url LIKE ?", "%gone.html")));
    }
}
