/*
 * Waits for the drawer to finish closing, then opens SettingsActivity with request code 1, which
 * DrawerFragment.onActivityResult checks. It then removes itself so it fires only once.
 */
package com.cytaren.android.fragment.drawer

import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.cytaren.android.settings.SettingsActivity

class SettingsDrawerListener(private val fragment: DrawerFragment) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerClosed(drawerView: View) {
        fragment.getAppActivity()?.startActivityForResultAnimated(
            Intent(fragment.activity, SettingsActivity::class.java),
            1
        )
        (drawerView.parent as DrawerLayout).removeDrawerListener(this)
    }
}
