package com.cytaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import api.ApiFactory;
import app.support.WebViewHelper;
import stub.CytarenStubServer;

/**
 * The reader, reached from the main list as a user reaches it, against the stand-in server.
 * Robolectric's WebView runs no script: the test makes the page's calls into the app through
 * the bridge, with the arguments assets/scripts.js passes, and reads what the reader loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ReaderTest {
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

    static ShadowWebView page(Activity reader) {
        return shadowOf((WebView) reader.findViewById(R.id.bookmark_web_view));
    }

    static BookmarkActivity.JsBridge bridge(Activity reader) {
        return (BookmarkActivity.JsBridge) page(reader).getJavascriptInterface(WebViewHelper.BRIDGE_NAME);
    }

    @Test
    public void tappingADownloadedRowOpensTheStoredArticleWithItsHighlights() {
        Activity reader = RunApp.openArticle(RunApp.signedIn(), "The Moon and its tides");
        assertTrue(reader instanceof BookmarkActivity);
        ShadowWebView.LoadDataWithBaseURL loaded = page(reader).getLastLoadDataWithBaseURL();
        assertTrue(loaded.baseUrl, loaded.baseUrl.startsWith("file:///android_asset/?") && loaded.baseUrl.contains("progress=0.25"));
        assertTrue(loaded.data.contains("file:///android_asset/scripts.js") && loaded.data.contains("file:///android_asset/style.css"));
        assertTrue(loaded.data.contains("Sailors have read the tides"));

        bridge(reader).domReady();
        RunApp.run(Duration.ofSeconds(2), () -> "javascript:setHasNotes(true);".equals(page(reader).getLastLoadedUrl()));
        assertEquals("javascript:setHasNotes(true);", page(reader).getLastLoadedUrl());
    }
}
