package app.support;

/**
 * Marks an object whose @JavascriptInterface methods a page may call. WebViewHelper.attach adds
 * it to the WebView under WebViewHelper.BRIDGE_NAME.
 */
public interface JsBridge {
}
