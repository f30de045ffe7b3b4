/*
 * A bottom-sheet browser that shows a grid of site shortcuts, an address bar and a WebView.
 * Tapping a shortcut or submitting the address bar loads a page and hides the grid. Clearing the
 * bar stops loading and shows the grid again. The save-login button runs a bundled asset script
 * and raises a flag; the JavaScript bridge forwards a save to the view model only while that flag
 * is set. View-model state enables the button, fills the grid and may load a starting URL, a Close
 * event dismisses the sheet with a result, and back presses walk the WebView history while it can
 * go back.
 */
package com.cytaren.android.fragment.paywall.browser

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import viewbinding.viewBinding
import shortcut.PaywallSiteShortcutInfo
import app.shortcuts.ShortcutAdapter
import app.shortcuts.ShortcutSelectListener
import app.support.JsBridge
import app.support.WebViewHelper
import app.support.dismissWithResult
import app.support.hideKeyboard
import app.support.showFragmentSnackbar
import app.theme2.applyLinearProgressColors
import app.theme2.applyTextInputEditTextColors
import app.theme2.applyTextInputLayoutAlt
import app.theme2.styleDivider
import app.theme2.styleDragHandle
import app.theme2.styleOutlinedButton
import app.widget.SimpleTextWatcher
import app.widget.WebClientWrapper
import com.cytaren.android.R
import app.databinding.BrowserSheetBinding
import com.cytaren.android.util.screen.screenSize
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

class PaywallSitesBrowserBottomSheet : PaywallBrowserFragmentBase(R.layout.bottomsheet_fragment_paywall_sites_browser) {
    override fun getDialogTag(): String = "PaywallSitesBrowser"
    private val binding by viewBinding(BrowserSheetBinding::bind)
    private val viewModel by viewModels<PaywallSitesBrowserViewModel>()
    /**
     * Built on first use in setupViews and registered with the WebView there, so it shares this
     * fragment's view model.
     */
    private val jsBridge by lazy { PaywallLoginBridge(viewModel) }
    /**
     * Four shortcut columns per row.
     */
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(requireContext(), 4) }

    private val shortcutListener = object : ShortcutSelectListener {
        override fun onShortcutSelected(shortcut: PaywallSiteShortcutInfo) {
            loadUrl(shortcut.url)
        }
    }

    private val adapter by lazy { ShortcutAdapter(appTheme, shortcutListener) }
    /**
     * onStart can run many times for one dialog, so this flag makes sure the back callback is
     * added to the dispatcher only once.
     */
    private var backCallbackRegistered = false
    /**
     * Set on the main thread by injectSiteInfo and read on the JavaScript bridge thread, so it is
     * atomic. The bridge consumes it with getAndSet(false): one button press allows one save, and
     * a bridge call without a prior press is ignored.
     */
    private val saveLoginRequested = AtomicBoolean(false)

    /**
     * Starts disabled. updateBackCallbackEnabled turns it on only while the WebView can go back,
     * so on the first page the back press reaches the dispatcher's other handlers.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.webview.goBack()
        }
    }

    private val webViewClient = object : WebClientWrapper.WebClientListener {
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? = null
        override fun shouldOverrideUrlLoading(url: String?): Boolean = false
        override fun onPageCommitVisible(url: String?) {}

        // A non-blank first argument replaces the address-bar text. That fires the text watcher,
        // which clears any error because the text is not blank.
        override fun onPageStarted(title: String?, favicon: Bitmap?) {
            hideShortcuts()
            binding.webviewProgressBar.show()

            title
                ?.takeUnless { it.isBlank() }
                ?.let { binding.browserInputEditText.setText(it) }

            // A new page can change the history, so canGoBack is checked again.
            updateBackCallbackEnabled()
        }

        override fun onPageFinished(url: String?) {
            binding.webviewProgressBar.hide()
            updateBackCallbackEnabled()
        }

        override fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
            Objects.toString(request)
            binding.webviewProgressBar.hide()
        }

        override fun onReceivedHttpError(url: String?) {
            binding.webviewProgressBar.hide()
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // At 100% progress this runs the same hide-and-refresh as a real page finish, so the
            // progress bar is hidden even if onPageFinished never arrives. Running both leaves the
            // same end state.
            if (newProgress == 100) webViewClient.onPageFinished(null)
        }
    }

    private val webViewHelper = WebClientWrapper(webViewClient, "PaywallSitesBrowser")

    override fun onStart() {
        super.onStart()
        if (backCallbackRegistered) return
        backCallbackRegistered = true
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupAddressBar()
        observeViewModel()

        val url = arguments?.getString(KEY_URL)
        viewModel.getPaywallShortcuts(url)
    }

    override fun onCancel(dialog: DialogInterface) {
        destroyWebView()
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        destroyWebView()
        super.onDismiss(dialog)
    }

    private fun destroyWebView() {
        // WebView callbacks and dismissal can come after the view is gone, when binding cannot be
        // read, so it returns early.
        if (view == null) return
        WebViewHelper.detach(binding.webview)
    }

    private fun setupViews() {
        binding.webview.layoutParams = binding.webview.layoutParams.apply {
            // For example, a 2400-pixel-tall screen gives a 1800-pixel WebView.
            height = (requireActivity().screenSize().height * 0.75f).toInt()
        }

        with(binding) {
            dragHandle.styleDragHandle(appTheme)
            webviewProgressBar.applyLinearProgressColors(appTheme)
            browserTextInputLayout.applyTextInputLayoutAlt(appTheme)
            browserInputEditText.applyTextInputEditTextColors(appTheme)
            titleDivider.styleDivider(appTheme)
            buttonDivider.styleDivider(appTheme)
            buttonSaveLogin.styleOutlinedButton(appTheme)

            val surface = appTheme.getSurfaceColor()
            standardBottomSheet.setBackgroundColor(surface)
            buttonContainer.setBackgroundColor(surface)
            webview.setBackgroundColor(surface)
            browserInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_URI

            shortcuts.run {
                setBackgroundColor(surface)
                // Inside run, bare layoutManager and adapter mean the RecyclerView's properties,
                // so the qualified names point at this fragment's lazy fields.
                layoutManager = this@PaywallSitesBrowserBottomSheet.layoutManager
                adapter = this@PaywallSitesBrowserBottomSheet.adapter
            }

            webview.run {
                WebViewHelper.attach(this, webViewHelper, jsBridge)
                webChromeClient = chromeClient

                // Only let the sheet be dragged while the page is scrolled to the top.
                setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN ->
                            bottomSheetBehavior.setDraggable(scrollY == 0)

                        MotionEvent.ACTION_UP ->
                            bottomSheetBehavior.setDraggable(true)
                    }
                    // Returning false lets the WebView still scroll and click on the same event.
                    false
                }
            }
        }
    }

    private fun setupAddressBar() {
        with(binding) {
            browserInputEditText.run {
                setHint(R.string.paywall_sites_browser_address_bar_hint)

                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // Also runs when loadUrlNow or onPageStarted calls setText. Only text that
                        // is blank after trimming stops the page and shows the grid.
                        s?.trim()?.let {
                            if (it.isBlank()) {
                                webview.stopLoading()
                                showShortcuts()
                            } else {
                                binding.browserTextInputLayout.error = null
                            }
                        }
                    }
                })

                // Any editor action submits. The trimmed text is loaded as typed; blank text sets
                // an error instead and still consumes the action.
                setOnEditorActionListener { _, _, _ ->
                    val input = binding.browserInputEditText.text
                        ?.toString()
                        ?.trim()
                        ?.ifBlank { null }

                    if (input == null) {
                        binding.browserTextInputLayout.error =
                            getString(R.string.paywall_sites_browser_address_bar_error)
                        return@setOnEditorActionListener true
                    }

                    binding.root.hideKeyboard()

                    loadUrl(input)

                    true
                }
            }

            buttonSaveLogin.setOnClickListener {
                injectSiteInfo()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(this) { renderState(it) }
        viewModel.events.observe(this) { handleNavigation(it) }
    }

    /**
     * Initial keeps saving off until the view model reports Success. Success enables saving,
     * replaces the grid list, loads the state's URL when there is one and shows its notice when
     * there is one.
     */
    private fun renderState(state: PaywallBrowserState) {
        when (state) {
            is PaywallBrowserState.Initial -> {
                binding.buttonSaveLogin.isEnabled = false
            }

            is PaywallBrowserState.Success -> {
                binding.buttonSaveLogin.isEnabled = true

                adapter.submitList(state.shortcuts)

                state.loadUrl?.let { loadUrl(it) }

                state.notice?.let {
                    showFragmentSnackbar(it)
                }
            }
        }
    }

    /**
     * Close dismisses the sheet with a bundle holding "result_key" = "result_value_update" under
     * the "PaywallSitesBrowser" request key.
     */
    private fun handleNavigation(navigation: PaywallBrowserEvent) {
        when (navigation) {
            is PaywallBrowserEvent.Close -> dismissWithResult("PaywallSitesBrowser") { bundle ->
                bundle.putString("result_key", "result_value_update")
            }
        }
    }

    private inner class PaywallLoginBridge(private val viewModel: PaywallSitesBrowserViewModel) : JsBridge {
        @JavascriptInterface
        fun onSavePaywallLogin(title: String?, siteUrl: String?, usernameUrl: String?) {
            // Returns at once unless a save-login press came first; it also clears the flag, so a
            // second call for the same press is dropped.
            if (!saveLoginRequested.getAndSet(false)) return
            viewModel.savePaywallLogin(title, siteUrl, usernameUrl)
        }
    }

    private fun loadUrl(url: String) {
        // Posting queues the load on the WebView's UI thread after pending work, so callers such
        // as state rendering need not be on that thread.
        binding.webview.post { loadUrlNow(url) }
    }

    private fun loadUrlNow(url: String) {
        hideShortcuts()
        // Setting the address bar fires the text watcher first; a non-blank URL clears any address
        // error.
        binding.browserInputEditText.setText(url)
        binding.webview.loadUrl(url)
    }

    private fun evaluateScript(script: String) {
        binding.webview.post { evaluateOnWebView(script) }
    }

    private fun evaluateOnWebView(script: String) {
        binding.webview.evaluateJavascript(script, null)
    }

    private fun injectSiteInfo() {
        val js = context?.assets
            ?.open("site_info.js")
            ?.bufferedReader()
            .use { it!!.readText() }
        // The flag is raised before the script is queued, so the bridge callback from this run is
        // accepted.
        saveLoginRequested.set(true)
        // The whole asset text is sent as one "javascript:" string through evaluateJavascript, and
        // its result is ignored.
        evaluateScript("javascript:$js")
    }

    private fun updateBackCallbackEnabled() {
        // It can be called from page callbacks after the view is destroyed.
        if (view == null) return
        backCallback.isEnabled = binding.webview.canGoBack()
    }

    private fun showShortcuts() {
        binding.shortcuts.visibility = View.VISIBLE
    }

    private fun hideShortcuts() {
        binding.shortcuts.visibility = View.GONE
    }

    companion object {
        private const val KEY_URL = "key_url"

        @JvmStatic
        fun newInstance(url: String?): PaywallSitesBrowserBottomSheet =
            PaywallSitesBrowserBottomSheet().apply {
                if (url != null) {
                    arguments = Bundle().apply { putString(KEY_URL, url) }
                }
            }
    }
}
