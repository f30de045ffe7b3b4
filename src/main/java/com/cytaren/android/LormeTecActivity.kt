/*
 * Turns an incoming share intent into a structured entry and shows a bottom sheet for it, then
 * closes when that sheet reports back. URL entries go straight to the LormeTec sheet. File and
 * text entries go through showEntryFragment, which checks login and subscription. An intent that
 * cannot be parsed shows a toast and ends the task. onCreate registers the result listener before
 * handling the intent, and handles the intent only on first creation.
 */
package com.cytaren.android

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.support.ToastsKt.showToast
import com.cytaren.android.fragment.blocker.PremiumBlockerBottomSheetFragment
import com.cytaren.android.fragment.blocker.PremiumFeature
import com.cytaren.android.fragment.lormetec.LormeTecBottomSheetFragment
import com.cytaren.android.fragment.lormetec.LormeTecEntry
import com.cytaren.android.fragment.lormetec.ShareIntentParser

class LormeTecActivity : ThemedActivity() {

    private fun showShareError() {
        showToast(this, R.string.share_error)
        finishAndRemoveTask()
    }

    private fun showEntryFragment(entry: LormeTecEntry, isLoggedIn: Boolean, hasPremium: Boolean) {
        // Only a logged-in user without a subscription sees the blocker; a guest gets the sheet
        // whether or not premium is set.
        if (!hasPremium && isLoggedIn) {
            // No premium, let's show the file upload premium blocker screen
            PremiumBlockerBottomSheetFragment.newInstance(false, PremiumFeature.FILE_UPLOAD).showSafely(supportFragmentManager)

        } else {
            // We are either premium or guest user is logging in

            val fragment =
                LormeTecBottomSheetFragment.newInstance(
                    isUserLoggedIn = isLoggedIn,
                    entry = entry
                )
            fragment.showSafely(supportFragmentManager)
        }
    }

    private fun handleIntent(intent: Intent) {
        val isLoggedIn = session.hasCredentials()
        val hasPremium = session.isSubscribed()

        // Try to parse the share intent into a structured entry
        val entry = ShareIntentParser.INSTANCE.parse(intent)

        when (entry) {
            is LormeTecEntry.Url -> {
                val fragment =
                    LormeTecBottomSheetFragment.newInstance(
                        isUserLoggedIn = isLoggedIn,
                        entry = entry
                    )
                fragment.showSafely(supportFragmentManager)
            }

            is LormeTecEntry.File, is LormeTecEntry.Text -> showEntryFragment(entry, isLoggedIn, hasPremium)

            null -> {
                showShareError()
            }
        }
    }

    // ---- Result listener ----
    // This listener waits for the share extension bottom sheet to report a result,
    // then closes the activity.
    private fun registerResultListener() {
        // The listener is tied to this activity's lifecycle and is registered on every onCreate,
        // so a sheet restored after recreation can still deliver its result.
        supportFragmentManager.setFragmentResultListener(
            "result_key",
            this) { requestKey, bundle ->
                when (requestKey) {
                    "result_key" -> {
                        finishAndRemoveTask()
                    }
                }
            }
    }

    private fun initActivity() {
        applySystemBarColors()
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the exit uses the fade-out animation instead of the default
        // one.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun usesToolbarWrapper(): Boolean {
        return false
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the fade-in replaces the default enter animation.
        overridePendingTransition(R.anim.fade_in, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_extension)

        // Let the window extend outside the screen bounds
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        initActivity()

        registerResultListener()

        // On recreation the fragment manager restores the sheet itself, so handling the intent
        // again would show a second one.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }
}
