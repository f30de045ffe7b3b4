/*
 * Shows an overlay over a paywalled bookmark with a login button for its site and a close button.
 * bind styles the views, derives a display host for the login label and wires both buttons, which
 * forward to the ClickListeners given through setClickListeners. That setter must run before any
 * click, because the lateinit field throws if it is read while unset. fadeIn and fadeOut animate
 * alpha and switch visibility, and the two padding setters adjust only the inner container.
 */
package com.cytaren.android.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cytaren.android.R
import app.binding.BookmarkPaywallOverlayBinding
import app.logging.ExceptionLogger
import app.theme2.ThemeResources
import app.theme2.styleOutlinedButton
import app.theme2.styleDivider
import app.theme2.tintImage
import app.support.getDisplayHost
import app.support.shortAnimTime

/**
 * An overlay that allows users to login to resources in order to view saved bookmarks
 * behind a paywall.
 */
class BookmarkPaywallOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

  // ClickListeners, etc.

  interface ClickListeners {
    fun onClose()
    fun onLogin(url: String)
  }

  private val binding = BookmarkPaywallOverlayBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * This field is read only inside the click handlers, so an unset value fails only when a button
   * is pressed.
   */
  private lateinit var clickListeners: ClickListeners

  // Setting

  fun applyThemes(themes: ThemeResources) {
    binding.layout.setBackgroundColor(themes.getBackgroundColor())
    binding.divider.styleDivider(themes)
    binding.titleText.setTextColor(themes.getSecondaryTextColor())
    binding.closeButton.tintImage(themes)
    binding.bodyText.setTextColor(themes.getOnSurfaceColor())
    binding.loginButton.styleOutlinedButton(themes)
    binding.footerText.setTextColor(themes.getOnSurfaceColor())
  }

  fun bind(
      themes: ThemeResources,
      bookmarkUrl: String
  ) {
    applyThemes(themes)

    // The fallback name is used if parsing throws, and it is also passed as the default to
    // getDisplayHost.
    var domainName: String = resources.getString(R.string.paywall_sites_domain_name_fallback)
    try {
      domainName = Uri.parse(bookmarkUrl).getDisplayHost(domainName)
    } catch (e: Exception) {
      // The exception is logged and swallowed, so the button label is still built, using the
      // fallback name.
      ExceptionLogger.logSwallowed(e, "BookmarkPaywallOverlayView", "Exception trying to create URI: $bookmarkUrl")
    }

    // this@BookmarkPaywallOverlayView is needed here because inside with(closeButton) the receiver
    // `this` is the button.
    with(binding.closeButton) { setOnClickListener { onCloseClicked(this@BookmarkPaywallOverlayView) } }

    with(binding.loginButton) {
      // The domain name fills the placeholder in the format string, so every bind call replaces
      // the label.
      text = resources.getString(R.string.paywall_sites_bookmark_overlay_button, domainName)
      setOnClickListener { onLoginClicked(this@BookmarkPaywallOverlayView, bookmarkUrl) }
    }
  }

  // Animation

  fun fadeOut() {
    // The view is set to GONE only when the animation ends, so the fade stays visible until then.
    animate()
        .alpha(0f)
        .setDuration(shortAnimTime)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            visibility = View.GONE
          }
        })
        .start()
  }

  fun fadeIn() {
    visibility = View.VISIBLE
    // A view has one shared property animator, so setListener(null) removes any listener left by
    // fadeOut; otherwise the end of this fade-in would set the view GONE.
    animate()
        .alpha(1f)
        .setDuration(shortAnimTime)
        .setListener(null)
        .start()
  }

  // Listeners

  fun setClickListeners(listeners: ClickListeners) {
    this.clickListeners = listeners
  }

  private fun onCloseClicked(view: BookmarkPaywallOverlayView) {
    view.clickListeners.onClose()
  }

  private fun onLoginClicked(view: BookmarkPaywallOverlayView, bookmarkUrl: String) {
    view.clickListeners.onLogin(bookmarkUrl)
  }

  fun setHorizontalMargin(margin: Int) {
    // The same margin goes on both sides, and the existing top and bottom padding are kept.
    with(binding.container) { setPadding(margin, paddingTop, margin, paddingBottom) }
  }

  fun setBottomInset(inset: Int) {
    with(binding.container) {
      // Only the bottom padding is replaced, so repeated calls overwrite the inset instead of
      // adding to it.
      setPadding(
          paddingLeft,
          paddingTop,
          paddingRight,
          inset
      )
    }
  }
}
