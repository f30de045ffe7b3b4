package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.Locale;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;
import com.google.common.util.concurrent.ListenableFuture;
import app.support.WebViewHelper;

/** Listening to articles (job 19) and choosing voices (job 20), from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SpeechTest {
    @Rule
    public final RunApp.StandIn server = new RunApp.StandIn();

    @Before
    public void setUpHost() {
        // The host's speech engine has one English voice.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        // The device is on a validated Wi-Fi network.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void endProcess() {
        // The host ends the app's process: what it bound (the media session service) is unbound and destroyed.
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            app.unbindService(connection);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's multi-select Listen queues the articles and speaks them in order through the system voice. */
    @Test
    public void listenFromTheListSpeaksTheSelectedArticlesInOrder() throws Exception {
        Activity main = listenToBothArticles();
        assertEquals(Arrays.asList(
                "Article 1 of 2", "A short walk", "By Pat Walker", "A short walk\nA walk after lunch clears the head.", ".", " ",
                "Article 2 of 2", "The Moon and its tides", "By Jo Writer",
                "The Moon and its tides\nThe moon pulls on the oceans of the earth and makes the tides rise and fall twice a day.",
                "Sailors have read the tides for thousands of years.", ".", " "),
                shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList());
        assertEquals("The Moon and its tides", ((TextView) main.findViewById(R.id.audio_player_view).findViewById(R.id.title)).getText().toString());

        // The queue sheet from the mini player lists both and plays the one tapped.
        main.findViewById(R.id.playlist_button).performClick();
        RunApp.run(Duration.ofSeconds(1));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RunApp.tap(sheet, "A short walk");
        RunApp.run(Duration.ofSeconds(2));
        List<String> spoken = shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList();
        assertEquals("Article 1 of 2", spoken.get(13));
        assertEquals("Article 2 of 2", spoken.get(19));

        // With the queue played to its end, the mini player's play button starts the last item again.
        main.findViewById(R.id.exo_play_pause).performClick();
        RunApp.run(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("Article 2 of 2", "The Moon and its tides"),
                shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList().subList(26, 28));

        // A row tapped while the mini player shows opens the reader, the player as the transition's shared view.
        assertTrue(main.findViewById(R.id.audio_player_view).isShown());
        assertTrue(RunApp.tapRow(main, "A short walk") instanceof BookmarkActivity);
    }

    /** A signed-in, paid account with both home articles downloaded, listening to both from the list. */
    private Activity listenToBothArticles() throws Exception {
        stub("/stub/paid?user=reader@example.com");
        Activity main = RunApp.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        waitForBothArticles(main);
        listen(main, 0, 1);
        return main;
    }

    /** Listening needs the articles' stored text. */
    private static void waitForBothArticles(Activity main) {
        RunApp.run(Duration.ofSeconds(10), () -> RunApp.downloadStatus(main, "A short walk") == 2
                && RunApp.downloadStatus(main, "The Moon and its tides") == 2);
    }

    /** Long-presses the list's rows at these positions in turn (a second press drops a row again) and taps the selection's Listen. */
    private static void listen(Activity main, int... rows) {
        GridView grid = main.findViewById(R.id.bookmarks_grid_view);
        for (int i : rows) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        RunApp.run(Duration.ofMillis(300));
        ReaderTest.find(main.getWindow().getDecorView(), ActionMenuView.class).getMenu().performIdentifierAction(R.id.menu_item_speak, 0);
        RunApp.run(Duration.ofSeconds(3));
    }

    /** A paid account that has not allowed notifications is asked first; the selection is queued whatever the answer. */
    @Test
    public void listenAsksForTheNotificationPermissionThenPlays() throws Exception {
        stub("/stub/paid?user=reader@example.com");
        Activity main = RunApp.signedIn();
        waitForBothArticles(main);
        // The second row chosen and dropped again stays out of the queue.
        listen(main, 0, 1, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        assertEquals(Collections.emptyList(), shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList());
        // The host's part: the user declines.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        RunApp.run(Duration.ofSeconds(3));
        assertEquals("A short walk", shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList().get(0));
    }

    /**
     * The player's voice button lists the article language's voices; a system voice's sample plays on the
     * sample engine, and the streaming voice chosen speaks the next item from the stand-in's audio.
     */
    @Test
    public void aStreamingVoiceChosenInThePlayerSpeaksTheNextItemFromTheServersAudio() throws Exception {
        Activity main = listenToBothArticles();
        main.findViewById(R.id.waveform_button).performClick();
        RunApp.run(Duration.ofSeconds(2));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Voices\nEnglish\nEnglish (America)\nUnited States\nAI voice\nEnglish (Great Britain)\nUnited Kingdom\n"
                + "AI voice\nen-us-x-local\nUnited States\n", RunApp.visibleText(sheet));
        RecyclerView voices = ReaderTest.find(sheet, RecyclerView.class);
        voices.getChildAt(3).findViewById(R.id.voice_icon).performClick();
        RunApp.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Hi, I am en-us-x-local, a voice from United States speaking English, by Android."),
                shadowOf(engine("sampleTextToSpeechProvider")).getSpokenTextList());

        RunApp.tap(sheet, "English (Great Britain)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.playlist_button).performClick();
        RunApp.run(Duration.ofSeconds(1));
        RunApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A short walk");
        // The stand-in's audio for the article's spoken intro (two parts) and its one chunk, in the session's files.
        Set<String> played = new LinkedHashSet<>();
        RunApp.run(Duration.ofSeconds(30), () -> played.addAll(speechFiles()) && played.size() >= 3);
        assertEquals(Arrays.asList("chunk_0.mp3", "intro_1.mp3", "intro_3.mp3"),
                new ArrayList<>(played).subList(0, 3).stream().map(f -> f.substring(f.indexOf('/') + 1)).sorted()
                        .collect(Collectors.toList()));
        assertEquals(13, shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList().size());
    }

    /** The audio files of the streaming sessions in the app's cache, as session/file. */
    private static List<String> speechFiles() {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        List<String> files = new ArrayList<>();
        for (File session : cache.listFiles((dir, name) -> name.startsWith("tts_streaming_"))) {
            for (String name : session.list()) {
                files.add(session.getName() + "/" + name);
            }
        }
        return files;
    }

    /** The reader's listen item asks the page where to start, and the page's speakFrom plays from that word on. */
    @Test
    public void speakFromTheReaderStartsAtThePagesWord() throws Exception {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        reader.onOptionsItemSelected(shadowOf(reader).getOptionsMenu().findItem(R.id.action_speak));
        WebView page = ReaderTest.find(reader.getWindow().getDecorView(), WebView.class);
        assertEquals("speakVisibleText()", shadowOf(page).getLastEvaluatedJavascript());
        // The page's part: the first visible word is the first of the second sentence (word 24).
        Object bridge = shadowOf(page).getJavascriptInterface(WebViewHelper.BRIDGE_NAME);
        bridge.getClass().getMethod("speakFrom", int.class).invoke(bridge, 24);
        RunApp.run(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("The Moon and its tides", "By Jo Writer", "Sailors have read the tides for thousands of years.", ".", " "),
                shadowOf(engine("playbackStateSourceProvider")).getSpokenTextList());
        // The reader highlights the sentence being spoken.
        assertEquals("ttsHighlightSentence(\"Sailors have read the tides for thousands of years.\", 0);",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    /** A free account: the list's Listen opens the subscription screen; a streaming voice opens the premium sheet. */
    @Test
    public void aFreeAccountIsSentToPremiumForTheListsListenAndForStreamingVoices() throws Exception {
        Activity main = RunApp.signedIn();
        listen(main, 0);
        assertTrue(RunApp.follow(main) instanceof SubscriptionActivity);

        Activity reader = RunApp.openArticle(main, "A short walk");
        WebView page = ReaderTest.find(reader.getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface(WebViewHelper.BRIDGE_NAME);
        bridge.getClass().getMethod("speakFrom", int.class).invoke(bridge, 0);
        RunApp.run(Duration.ofSeconds(2));
        reader.findViewById(R.id.waveform_button).performClick();
        RunApp.run(Duration.ofSeconds(2));
        RunApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English (Great Britain)");
        assertTrue(RunApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(reader.getString(R.string.premium_ai_voices_required_explanation)));
    }

    /** ML Kit's language identification can't run here, so its failure path picks the device language's voice. */
    @Test
    public void withoutADetectedLanguageTheDevicesLanguageChoosesTheVoice() throws Exception {
        Voice german = new Voice("de-de-x-local", Locale.GERMANY, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(german);
        Locale.setDefault(Locale.GERMANY);
        try {
            listenToBothArticles();
            assertEquals(german, shadowOf(engine("playbackStateSourceProvider")).getCurrentVoice());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    /** The media session (notification, lock screen) shows the article; its stop empties the queue, ends the service and hides the mini player. */
    @Test
    public void theMediaSessionShowsTheArticleAndItsStopEndsPlayback() throws Exception {
        Activity main = listenToBothArticles();
        Application app = RuntimeEnvironment.getApplication();
        ListenableFuture<MediaController> connecting = new MediaController.Builder(app,
                new SessionToken(app, new ComponentName(app, PlaylistMediaSessionService.class))).buildAsync();
        RunApp.run(Duration.ofSeconds(5), connecting::isDone);
        MediaController controller = connecting.get();
        assertEquals("The Moon and its tides", String.valueOf(controller.getMediaMetadata().title));

        controller.stop();
        RunApp.run(Duration.ofSeconds(2));
        assertEquals(PlaylistMediaSessionService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.audio_player_view).getVisibility());
    }

    /** One of the app's speech engines, as its object graph holds it. */
    static TextToSpeech engine(String binding) throws Exception {
        Object graph = ((dagger.hilt.internal.GeneratedComponentManager<?>) RuntimeEnvironment.getApplication()).generatedComponent();
        java.lang.reflect.Field field = graph.getClass().getDeclaredField(binding);
        field.setAccessible(true);
        return (TextToSpeech) ((dagger.internal.Provider<?>) field.get(graph)).get();
    }

    private void stub(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }
}
