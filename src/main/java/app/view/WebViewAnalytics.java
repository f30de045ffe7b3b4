/*
 * Holds two page-event hooks for a Callbacks receiver; both have empty bodies, so calling them
 * does nothing.
 */
package app.view;

import android.graphics.Bitmap;

public abstract class WebViewAnalytics {

    public static void logPageStarted(WebViewCallbacksClient.Callbacks receiver, String url, Bitmap favicon) {
    }

    public static void logPageFinished(WebViewCallbacksClient.Callbacks receiver, String url) {
    }
}
