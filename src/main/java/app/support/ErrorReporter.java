package app.support;

import android.net.ConnectivityManager;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.cytaren.android.util.NetworkUtil;

/**
 * Connectivity checks for the task threads and a log line for unexpected HTTP replies. The
 * Application hands over the ConnectivityManager at start; before that every check says offline.
 */
public abstract class ErrorReporter {
    private static ConnectivityManager connectivityManager;

    public static void setConnectivityManager(ConnectivityManager manager) {
        connectivityManager = manager;
    }

    public static boolean isOnline() {
        return connectivityManager != null && NetworkUtil.isConnected(connectivityManager);
    }

    public static boolean isOnWifi() {
        return connectivityManager != null && NetworkUtil.isConnectedViaWiFi(connectivityManager);
    }

    /**
     * 2xx replies are not logged.
     */
    public static void logResponseCode(String tag, int code) {
        if (code < 200 || code >= 300) {
            Log.w(tag, "Unexpected response code: " + code);
        }
    }

    public static void reportWebViewError(String tag, WebResourceRequest request, WebResourceError error) {
        Log.w(tag, "WebView error " + error.getErrorCode() + " for " + request.getUrl() + ": " + error.getDescription());
    }

    public static void noActivityAvailable(String tag, long pageId, String url) {
        Log.w(tag, "No resumed activity to load page " + pageId + " from " + url);
    }
}
