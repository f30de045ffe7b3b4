/*
 * Loads a URL in a screen-sized WebView that is added to a view tree but pushed beyond the right
 * edge of the screen. Once the page finishes, or reaches 80% progress, it reads the document's
 * outer HTML through JavaScript and runs it through HtmlExtractor. It then either enqueues a
 * BookmarkContentTask redownload with the result or records a status in the shared
 * OffscreenWebViewModel. The status is set to 1 as soon as the view is built, and to 2 or 3 on the
 * failure paths. Building an instance starts the load at once, and the view removes itself when
 * the HTML has been handled or the main URL fails.
 */
package app.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.util.Size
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
import app.articles.BookmarkContentTask
import app.cache.ArticleFiles
import app.html.HtmlExtractor
import app.support.ErrorReporter
import app.support.ActivityProvider
import app.support.UriKt
import app.support.WebViewHelper
import com.cytaren.android.util.screen.ScreenMetrics
import com.cytaren.android.widget.OffscreenWebViewModel

/**
 * Loads a page in a WebView placed off screen and passes the extracted article HTML on.
 */
class OffscreenWebView(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val rootView: ViewGroup,
    private val itemId: Long,
    private val url: String,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var loadStartTime: Long = 0
) : WebView(rootView.context, attributeSet, defStyleAttr) {

    companion object OffscreenWebViewCompanion {

        @JvmStatic
        fun attachToView(rootView: View, itemId: Long, url: String) {
            // Needs a ViewModelStoreOwner in the view tree, and rootView must be a ViewGroup, or
            // this call throws.
            val viewModelStoreOwner = rootView.findViewTreeViewModelStoreOwner()!!
            val parentGroup = rootView as ViewGroup
            parentGroup.addView(OffscreenWebView(viewModelStoreOwner, parentGroup, itemId, url))
        }

        @JvmStatic
        fun attachToActivity(activityProvider: ActivityProvider, itemId: Long, url: String) {
            // With no current activity, the request is reported rather than attached.
            val activity = activityProvider.getActivity()
            if (activity != null)
                activity.runOnUiThread { attachActivityUi(activity, itemId, url) }
            else
                ErrorReporter.noActivityAvailable("OffscreenWebView", itemId, url)
        }

        private fun attachActivityUi(activity: Activity, itemId: Long, url: String) {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val viewModelStoreOwner = activity as AppCompatActivity
            // Index 0 puts the web view behind the content view's other children.
            rootView.addView(OffscreenWebView(viewModelStoreOwner, rootView, itemId, url), 0)
        }
    }

    /**
     * Both the chrome client and the web client can signal a finish, and this flag lets only the
     * first signal schedule getHtml.
     */
    private var pageLoaded = false

    private val webViewClient: WebClientWrapper.WebClientListener =
            object : WebClientWrapper.WebClientListener {

                override fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
                    val url = request?.url.toString()
                    // Only a failure of the main page URL counts; errors from subresources are
                    // ignored.
                    if (url != this@OffscreenWebView.url) return

                    // The status is 2 when a stored article directory for the item exists,
                    // otherwise it is 3.
                    val status =
                            if (ArticleFiles.getStorageArticleDir(rootView.context, itemId).exists()) 2
                            else 3

                    viewModel.setBookmarkDownloadStatus(itemId, status)
                    detach()
                }

                override fun shouldOverrideUrlLoading(url: String): Boolean {
                    return false
                }

                override fun onPageCommitVisible(url: String) {
                    System.currentTimeMillis()
                }

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    if (request != null) {
                        // A blocked request gets an empty response; returning null lets the
                        // WebView load everything else normally.
                        val isBlocked = request.url?.let { UriKt.`isBlockedUri$default`(it, null, null, 3, null) }
                        return if (isBlocked == true)
                            WebViewHelper.emptyResponse()
                        else null
                    }
                    return null
                }

                override fun onPageFinished(url: String) {
                    val loadTime = System.currentTimeMillis() - loadStartTime

                    if (pageLoaded) return

                    pageLoaded = true

                    // Reads the HTML shortly after the page has finished rather than right away.
                    postDelayed( {
                        getHtml()
                    }, 100 )
                }

            }

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // For example, progress 60 is ignored, while 85 runs the finish path for the main URL.
            if (newProgress < 80) return

            // A page that is mostly loaded is treated as finished.
            webViewClient.onPageFinished( url )
        }
    }

    private val clientWrapper = WebClientWrapper(webViewClient, "OffscreenWebView")
    /**
     * The model is scoped to the given owner, so anything else using that owner sees the same
     * download statuses.
     */
    private val viewModel = ViewModelProvider(viewModelStoreOwner).get(OffscreenWebViewModel::class.java)

    init {
        val screenMetrics = measureScreen()
        val screenWidth = screenMetrics.width
        val screenHeight = screenMetrics.height

        viewModel.setBookmarkDownloadStatus(itemId, 1)

        // Screen sized, but placed to the right of the visible area.
        layoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight)
                .apply { setMargins(screenWidth + 1000, 0, 0, 0) }

        WebViewHelper.attach(this, clientWrapper, null)
        setWebChromeClient(chromeClient)
        // Network images are not fetched, since only the HTML text is read afterwards.
        settings.blockNetworkImage = true
        loadStartTime = System.currentTimeMillis()

        // With waivedWhenNotVisible set to false, the renderer keeps important priority even
        // though the view is never visible.
        if (Build.VERSION.SDK_INT >= 26) setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, false)

        loadUrl(url)
    }

    private fun getHtml() {
        evaluateJavascript("document.documentElement.outerHTML;") {
            // The result comes back wrapped in quotes. Stripping them.
            val html = it.substring(1, it.length - 1)
            val extractedHtml = HtmlExtractor.extract(html)

            // A null or empty extraction sets status 3; otherwise the redownload task receives the
            // extracted HTML.
            if (extractedHtml.isNullOrEmpty()) {
                viewModel.setBookmarkDownloadStatus(itemId, 3)
            } else {
                BookmarkContentTask.enqueueRedownload(context,
                        itemId, url, extractedHtml)
            }

            detach()
        }
    }

    private fun detach() {
        // The view is removed from its parent first, then handed to WebViewHelper.detach.
        rootView.removeView(this)
        WebViewHelper.detach(this)
    }

    // Uses the size of the hosting activity, falling back to the display metrics.
    private tailrec fun measureScreen(context: Context = rootView.context): Size {
        // Unwraps nested ContextWrappers until it reaches an Activity; any other kind of context
        // falls back to the system display size.
        if (context is ContextWrapper) {
            return if (context is Activity)
                ScreenMetrics.getScreenSize(context)
            else
                measureScreen(context.baseContext)
        }

        val metrics = Resources.getSystem().displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
