/*
 * Forwards WebViewClient events to Callbacks and uses two flags to filter finish events.
 * pageLoaded starts true, is cleared when a page starts or when the callbacks leave a URL to the
 * WebView, and is set again on a full finish. If such a URL load begins before the current page
 * has loaded, pendingRedirect swallows the next onPageFinished. A finish is reported as
 * pageFinished only at progress 100, and as pageUnfinished otherwise. Load errors are reported
 * with screenTag before being forwarded.
 */
package app.view;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.support.ErrorReporter;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link WebViewClient} that forwards page events to {@link Callbacks} and reports load errors.
 */
public final class WebViewCallbacksClient extends WebViewClient {
    public static final Companion Companion = new Companion(null);

    /**
     * Receives every forwarded event; the answer from shouldOverride is returned to the WebView,
     * with true meaning the app handles the URL.
     */
    public interface Callbacks {
        void pageStarted(String str, Bitmap favicon);
        void pageFinished(String str);
        void pageUnfinished(String str);
        void resourceLoaded(String str);
        boolean shouldOverride(String str);
        void resourceError(WebResourceRequest request, WebResourceError err);
        WebResourceResponse interceptRequest(WebView view, WebResourceRequest webResourceRequest);
    }

    private final Callbacks callbacks;
    private final String screenTag;

    private boolean pageLoaded;
    private boolean pendingRedirect;

    public WebViewCallbacksClient(final Callbacks callbacks, final String screenTag) {
        super();
        this.callbacks = callbacks;
        this.screenTag = screenTag;
        // Starting true keeps an override that comes before any page start from counting as a
        // redirect.
        this.pageLoaded = true;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        callbacks.resourceLoaded(url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (!pendingRedirect) {
            // A null view or progress below 100 counts as unfinished.
            if(view != null && view.getProgress() == 100) {
                pageLoaded = true;
                callbacks.pageFinished(url);
            } else {
               callbacks.pageUnfinished(url);
            }
        } else {
            // Swallows this finish and clears the flag, so only one event is skipped per redirect.
            pendingRedirect = false;
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        pageLoaded = false;
        callbacks.pageStarted(url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        ErrorReporter.reportWebViewError(screenTag, request, error);
        callbacks.resourceError(request, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // A null result lets the WebView load the resource itself.
        return callbacks.interceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // An override left to the WebView while a page is still loading marks a redirect, so the
        // next onPageFinished is skipped.
        final boolean handled = callbacks.shouldOverride(url);
        if (!handled) {
            if (!pageLoaded) pendingRedirect = true;
            pageLoaded = false;
        }
        return handled;
    }

    /**
     * Holds no members; the public constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
