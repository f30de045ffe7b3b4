/*
 * Hosts VoicesFragment, opened with the SETTINGS entry, under a toolbar whose back icon finishes
 * the activity. start launches it through startActivityAnimated.
 */
package com.cytaren.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cytaren.android.fragment.voices.VoicesEntry
import com.cytaren.android.fragment.voices.VoicesFragment

class VoicesActivity : ThemedActivity() {

    companion object {
        fun start(activity: ThemedActivity) {
            val intent = Intent(activity, VoicesActivity::class.java)
            activity.startActivityAnimated(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voices)
        // This runs after setContentView so that R.id.content can be found when the background is
        // set.
        applyThemeVariant()
        setupToolbar()

        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, VoicesFragment.newInstance(VoicesEntry.SETTINGS))
                .commit()
        }
    }

    private fun setupToolbar() {
        setTitleText(getString(R.string.voices_title))
        setNavVisible(true)
        setNavIcon(R.drawable.ic_back)
        setNavClickListener { finish() }
    }

    override fun applyThemeVariant() {
        super.applyThemeVariant()
        // The safe call skips this when the layout has no content view; otherwise the background
        // follows the current surface color every time the theme variant is applied.
        findViewById<View>(R.id.content)?.setBackgroundColor(themeSettings.getSurfaceColorCurrent())
    }
}
