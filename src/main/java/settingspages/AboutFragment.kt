package settingspages

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.cytaren.android.R
import java.util.Calendar
import org.apache.commons.io.IOUtils

/**
 * Settings sub-page that shows assets/about.html, as AboutActivity does as a screen of its own:
 * "%YEAR%" becomes the current year and links open outside the app. SettingsActivity sets the
 * title.
 */
class AboutFragment : Fragment(R.layout.activity_about) {

    private inner class AboutWebViewClient : WebViewClient() {
        /**
         * Links to bundled assets load in the WebView; every other link the page tries to open
         * goes to an outside viewer.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("file:///android_asset/")) return false
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val html = requireContext().assets.open("about.html").use {
            IOUtils.toString(it, Charsets.UTF_8)
        }.replace("%YEAR%", year.toString(), false)

        val webView = view.findViewById<WebView>(R.id.about_web_view)
        // Relative links in about.html resolve to other bundled assets.
        webView.loadDataWithBaseURL(
            "file:///android_asset/about.html",
            html,
            "text/html",
            null, null
        )
        webView.webViewClient = AboutWebViewClient()
    }
}
