/*
 * Loads a page in a screen-sized WebView placed beyond the right edge of a host ViewGroup, then
 * reads the rendered HTML back and hands its extracted text to a redownload task for a bookmark.
 * Either companion entry point builds the view, whose init sets download status 1, installs the
 * clients and starts loading. The first pageFinished, from the web client or from progress
 * reaching 80, schedules getHtml after 100 ms. onHtmlReceived then enqueues the text or sets
 * status 3 and detaches. A load error on the main URL sets status 2 or 3 and detaches instead.
 */
package app.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.support.ErrorReporter
import app.cache.ArticleFiles
import app.sync2.BookmarkContentTask
import app.html.HtmlExtractor
import app.support.UriKt
import app.support.WebViewHelper
import app.util.ActivityProvider
import com.cytaren.android.widget.OffscreenWebViewModel

/**
 * A webview attached to a ViewGroup offscreen. Used to render the body of an article without
 * a full rendering pipeline. Once the page has loaded, the html is taken from the webview,
 * its text is extracted and passed on to be stored for the bookmark.
 */
class OffscreenWebView(
    // use this interface to access ViewModels
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val rootView: ViewGroup,
    private val pageId: Long,
    private val url: String,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private var loadStartTime: Long = 0L
) : WebView(rootView.context, attrs, defStyle) {

    companion object {
        @JvmStatic
        fun attachTo(view: View, pageId: Long, url: String) {
            // Throws if the view has no view-tree ViewModelStoreOwner, and the cast fails if the
            // view is not a ViewGroup.
            val owner = view.findViewTreeViewModelStoreOwner()!!
            val contentView: ViewGroup = view as ViewGroup
            val webView = OffscreenWebView(owner, contentView, pageId, url)
            contentView.addView(webView)
        }

        @JvmStatic
        fun openInActivity(activityProvider: ActivityProvider, pageId: Long, url: String) {
            // The activity must be an AppCompatActivity, which serves as the ViewModelStoreOwner;
            // the view is added at index 0, drawn behind the existing children.
            val activity = activityProvider.getActivity()
            if (activity != null) {
                activity.runOnUiThread {
                    val contentView: ViewGroup = activity.findViewById(android.R.id.content)
                    val webView = OffscreenWebView(activity as AppCompatActivity, contentView, pageId, url)
                    contentView.addView(webView, 0)
                }
            } else {
                // Without an activity nothing is loaded; only a report is made.
                ErrorReporter.noActivityAvailable("OffscreenWebView", pageId, url)
            }
        }
    }

    /**
     * Guards against pageFinished arriving more than once, from the web client and the chrome
     * client, so the HTML is read once.
     */
    private var pageFinished = false

    /**
     * Request the HTML from the webview using javascript
     */
    private fun getHtml() {
        // The callback receives the result as a JavaScript string literal, which is why
        // onHtmlReceived drops its first and last characters.
        evaluateJavascript("document.documentElement.outerHTML;") { html ->
            onHtmlReceived(html)
        }
    }

    /**
     * Extract the text from the content HTML and enqueue it for the bookmark
     */
    private fun onHtmlReceived(html: String) {
        // remove the surrounding quotes
        val cleanedUpHtml = html.substring(1, html.length - 1)
        val textExtractorResult = HtmlExtractor.extract(cleanedUpHtml)
        // A null or empty extraction sets status 3 instead of enqueuing a task; either way the
        // view is detached.
        if (textExtractorResult == null || textExtractorResult.isEmpty()) {
            viewModel.setBookmarkDownloadStatus(pageId, 3)
        } else {
            BookmarkContentTask.enqueueRedownload(context, pageId, url, textExtractorResult)
        }
        detach()
    }

    private val resourceClient = object :
        WebViewCallbacksClient.Callbacks {
        override fun pageStarted(url: String, favicon: Bitmap?) {
            // NOOP
        }

        override fun resourceLoaded(url: String) {
            // NOOP
        }

        override fun pageFinished(url: String) {
            if (!pageFinished) {
                pageFinished = true
                // The HTML is read 100 ms after the first finish signal, not at once.
                postDelayed({ getHtml() }, 100L)
            }
        }

        override fun pageUnfinished(url: String) {
            // NOOP
        }

        override fun shouldOverride(url: String): Boolean {
            return false
        }

        override fun resourceError(request: WebResourceRequest?, error: WebResourceError?) {
            // Only an error for the page URL itself ends the load; failed subresources are
            // ignored.
            if (request?.url.toString() == url) {
                // Status 2 when an article directory for this page already exists, otherwise 3.
                val status = if (ArticleFiles.getStorageArticleDir(rootView.context, pageId).exists()) {
                    // file may exist from a previous download
                    2
                } else {
                    3
                }
                viewModel.setBookmarkDownloadStatus(pageId, status)
                detach()
            }
        }

        override fun interceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Blocked URLs get an empty response; returning null lets the WebView load the request
            // normally.
            return if (request != null && request.url != null && UriKt.`isBlockedUri$default`(request.url, null, null, 3, null)) {
                WebViewHelper.emptyResponse()
            } else {
                null
            }
        }
    }
    private val chromeClient =
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress of 80 or more counts as a finished page, which can start getHtml before
                // the web client's own finish callback.
                if (newProgress >= 80) {
                    resourceClient.pageFinished(url)
                }
            }
        }
    private val webViewClient = WebViewCallbacksClient(resourceClient, "OffscreenWebView")
    /**
     * Declared before the init block that uses it, because property initializers and init blocks
     * run in textual order.
     */
    private val viewModel = ViewModelProvider(viewModelStoreOwner)[OffscreenWebViewModel::class.java]


    /**
     * Removes the view from its host and passes it to WebViewHelper; called after the text is
     * enqueued, after extraction fails, or after the main page errors.
     */
    private fun detach() {
        rootView.removeView(this)
        WebViewHelper.detach(this)
    }

    init {
        // screen sized, placed offscreen to the right
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels
        viewModel.setBookmarkDownloadStatus(pageId, 1)
        layoutParams = FrameLayout.LayoutParams(width, height).also {
            // A left margin of width + 1000 puts the view fully past the right edge, e.g. 2080 px
            // on a 1080 px wide screen.
            it.setMargins(width + 1000, 0, 0, 0)
        }
        WebViewHelper.attach(this, webViewClient, null)
        webChromeClient = chromeClient
        // Images are not downloaded, since only the HTML text is read.
        settings.blockNetworkImage = true
        loadStartTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later only: the renderer keeps important priority even while the view
            // is not visible.
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        }
        loadUrl(url)
    }
}
