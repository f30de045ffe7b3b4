/*
 * Shows no screen of its own. On create it asks the view model to resolve the intent's URI, and
 * when a route event arrives it opens the matching screen and finishes. A bookmark route stacks
 * the main screen under the bookmark screen. The home route clears the stack above an existing
 * main screen, and the login route goes through launchActivity.
 */
package com.cytaren.android.deeplinks

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.LoginActivity
import com.cytaren.android.MainActivity
import com.cytaren.android.api.model.Bookmark

/**
 * Routes a deep-link URI to the login screen, the main screen or the linked bookmark.
 */
internal class DeeplinkActivity : BaseActivity() {
    private val viewModel: DeeplinkViewModel by viewModels()

    override fun isAuthGated() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports redirecting, neither the observer nor the lookup is started.
        if (redirecting) return
        // The observer is registered before the lookup starts, so the route event has a listener.
        observeNavigation()
        viewModel.loadBookmark(intent?.data)
    }

    private fun observeNavigation() {
        viewModel.navigation.observe(this) { handleNavigation(it) }
    }

    private fun handleNavigation(navigation: DeepLinkRoute) {
        when (navigation) {
            is DeepLinkRoute.BookmarkRoute -> openBookmark(navigation.bookmark, navigation.highlightHash)
            DeepLinkRoute.LoginRoute.INSTANCE -> openLogin()
            DeepLinkRoute.HomeRoute.INSTANCE -> openMain()
        }
    }

    private fun openBookmark(bookmark: Bookmark, highlightHash: String?) {
        // MainActivity goes below the bookmark in the back stack.
        TaskStackBuilder.create(this)
            .addNextIntent(Intent(this, MainActivity::class.java))
            .addNextIntent(BookmarkActivity.createIntent(this, bookmark, highlightHash))
            .startActivities()
        finish()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    private fun openLogin() {
        launchActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    companion object
}
