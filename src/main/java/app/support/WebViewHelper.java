package app.support;

import android.annotation.SuppressLint;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;


/**
 * Sets up and tears down the app's WebViews: the reader, the paywall-sites browser and the
 * offscreen article loader.
 */
public final class WebViewHelper {

    /**
     * Name under which a page's scripts reach the bridge, as window.Android.
     */
    public static final String BRIDGE_NAME = "Android";

    private WebViewHelper() {
    }

    /**
     * Enables scripts and DOM storage, lets pages loaded from file:///android_asset/ read the
     * bundled files, and installs the client and, when given, the bridge.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void attach(WebView webView, WebViewClient client, JsBridge bridge) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        // Text size is set by the page's own style, not by the system font scale.
        settings.setTextZoom(100);
        webView.setWebViewClient(client);
        if (bridge != null) {
            webView.addJavascriptInterface(bridge, BRIDGE_NAME);
        }
    }

    /**
     * Stops loading, removes the bridge and frees the WebView. It must not be used afterwards.
     */
    public static void detach(WebView webView) {
        webView.stopLoading();
        webView.removeJavascriptInterface(BRIDGE_NAME);
        webView.destroy();
    }

    /**
     * Drops the find-in-page listener once a search has ended.
     */
    public static void clearFind(WebView webView) {
        webView.setFindListener(null);
    }

    /**
     * An empty response, for requests that are answered without being fetched.
     */
    public static WebResourceResponse emptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
