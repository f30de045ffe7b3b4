package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import api.ApiFactory;
import stub.CytarenStubServer;

/** Listening to articles (job 19) and choosing voices (job 20), from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ListenTest {
    private CytarenStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new CytarenStubServer(0, true);
        server.start();
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        // The host's speech engine has one English voice.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
    }

    @After
    public void stopServer() {
        server.stop();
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
    }

    /** A signed-in, paid account with both home articles downloaded, listening to both from the list. */
    private Activity listenToBothArticles() throws Exception {
        stub("/stub/paid?user=reader@example.com");
        Activity main = RunApp.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        RunApp.run(Duration.ofSeconds(5));
        GridView grid = main.findViewById(R.id.bookmarks_grid_view);
        for (int i = 0; i < 2; i++) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        RunApp.run(Duration.ofMillis(300));
        find(main.getWindow().getDecorView(), ActionMenuView.class).getMenu().performIdentifierAction(R.id.menu_item_speak, 0);
        RunApp.run(Duration.ofSeconds(3));
        return main;
    }

    /** One of the app's speech engines, as its object graph holds it. */
    static TextToSpeech engine(String binding) throws Exception {
        Object graph = ((dagger.hilt.internal.GeneratedComponentManager<?>) RuntimeEnvironment.getApplication()).generatedComponent();
        java.lang.reflect.Field field = graph.getClass().getDeclaredField(binding);
        field.setAccessible(true);
        return (TextToSpeech) ((dagger.internal.Provider<?>) field.get(graph)).get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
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

    private void stub(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }
}
