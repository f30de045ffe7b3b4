/*
 * Shows the bundled about page in a WebView on a toolbar screen whose back icon closes the
 * activity. onCreate inflates the layout, then loads about.html from assets with its year
 * placeholder replaced by the current calendar year. A custom client decides which links stay
 * inside the view.
 */
package com.cytaren.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Calendar
import org.apache.commons.io.IOUtils

class AboutActivity : ToolbarActivity() {
    
    private inner class AboutWebViewClient : WebViewClient() {
        /**
         * Links to bundled assets load in the WebView; every other link the page tries to open is
         * handed to an outside viewer through ACTION_VIEW, and returning true keeps the WebView on
         * the about page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("file:///android_asset/")) return false
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            this@AboutActivity.startActivityWithTransition(intent)
            return true

        }
    }

    private fun loadAboutPage() {
        setTitle2(getString(R.string.settings_about))
        setNavigationIcon(R.drawable.ic_back)

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val html = getAssets().open("about.html").use { inputStream ->
            IOUtils.toString(inputStream, Charsets.UTF_8)
        }
            .replace("%YEAR%", year.toString(), false)

        val webView = findViewById<WebView>(R.id.about_web_view)
        webView.loadDataWithBaseURL(
            "file:///android_asset/about.html",
            html,
            "text/html",
            null, null
        )
        webView.webViewClient = AboutWebViewClient()

        applyBackgroundTheme()
    }

    private fun setupCloseButton() {
        setNavigationClickListener { v: View? -> finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before loadAboutPage, because findViewById there needs the inflated
        // layout.
        setContentView(R.layout.activity_about)
        loadAboutPage()
        setupCloseButton()
    }
}
