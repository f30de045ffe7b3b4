/*
 * Each WebView callback is forwarded to the single listener given at construction. The WebView
 * argument is dropped except for shouldInterceptRequest, and requests are reduced to their URL
 * string where the listener takes a String. Load errors are logged under screenTag before the
 * listener sees them.
 */
package app.widget;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.support.ErrorReporter;

/**
 * {@link WebViewClient} that hands page events to a {@link WebClientListener} and reports load
 * errors under the screen's tag. Link taps reach the listener through shouldOverrideUrlLoading.
 */
public class WebClientWrapper extends WebViewClient {

    /**
     * Only onPageStarted, onReceivedHttpError and onLoadResource have empty defaults; an
     * implementation must supply the other five.
     */
    public interface WebClientListener {

        default void onPageStarted(String url, Bitmap favicon) {
        }

        void onPageFinished(String url);

        void onPageCommitVisible(String url);

        void onReceivedError(WebResourceRequest request, WebResourceError error);

        default void onReceivedHttpError(String url) {
        }

        /**
         * Returns true when the listener handled the URL and the WebView must not load it.
         */
        boolean shouldOverrideUrlLoading(String url);

        /**
         * Returning null lets the WebView fetch the request itself; WebViewHelper.emptyResponse
         * answers a request without a fetch.
         */
        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        default void onLoadResource(String url) {
        }
    }

    private final WebClientListener listener;
    private final String screenTag;

    public WebClientWrapper(WebClientListener listener, String screenTag) {
        this.listener = listener;
        this.screenTag = screenTag;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        listener.onPageCommitVisible(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        listener.onLoadResource(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Logging comes first, so the error is recorded even if the listener throws.
        ErrorReporter.reportWebViewError(screenTag, request, error);
        listener.onReceivedError(request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only the URL reaches the listener; the status and body of errorResponse are not passed
        // on.
        listener.onReceivedHttpError(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return listener.shouldOverrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return listener.shouldInterceptRequest(view, request);
    }
}
