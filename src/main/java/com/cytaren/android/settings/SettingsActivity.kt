/*
 * Hosts the settings screen and keeps the toolbar title, back navigation and preference-row
 * colours in step with whichever settings page is shown. onCreate sets up the toolbar, back
 * handling and the view-model observer, then places a SettingsFragment in R.id.content only on
 * first creation. showFragment pushes subpages onto the back stack, and a back-stack listener
 * calls handleBackStackChanged so the title follows the page. applyThemeColors paints the
 * container and hooks the current preference list so each row's title, summary and theme picker
 * use theme colours. Listeners are added only when that list differs from the last one hooked.
 */
package com.cytaren.android.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.android.LoginActivity
import com.cytaren.android.MainActivity
import com.cytaren.android.R
import com.cytaren.android.ThemedActivity
import com.cytaren.android.util.themes.ui.ThemePickerView
import dagger.hilt.android.AndroidEntryPoint
import settingspages.AboutFragment
import app.settings.AdvancedSettingsFragment as AdvancedFragment
import app.settings.PaginationSettingsFragment as PaginationFragment
import app.support.showActivityMessage
import app.support.FragmentExtKt
import app.settings.SettingsBackStackListener

@AndroidEntryPoint
class SettingsActivity : ThemedActivity() {
    private val viewModel: SettingsViewModel by viewModels()
    /**
     * Last preference list that received listeners, compared by identity in setupRecyclerListeners
     * so the same list is not hooked twice in a row.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupToolbar()
        setupNavigation()
        observeState()

        // On recreation the fragment manager restores the shown page itself, and replacing it here
        // would discard it. commitNow runs synchronously, so updateTitle and applyThemeColors
        // below already find the fragment in R.id.content.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, SettingsFragment())
                .commitNow()
        }
        updateTitle()
        applyThemeColors()
    }

    /**
     * After the base colours, paints the page container and re-runs the list hookup so rows
     * already on screen take the current theme.
     */
    override fun applyThemeColors() {
        super.applyThemeColors()
        val content = findViewById<View>(R.id.content)
        content?.setBackgroundColor(themes.backgroundColor())
        setupRecyclerListeners()
    }

    private fun setupToolbar() {
        setTitleText(getString(R.string.settings_title))
        setNavVisible(true)
        setNavIcon(R.drawable.ic_back)
    }

    private fun setupNavigation() {
        setNavClickListener {
            // With subpages open, one press pops a single page; on the root page it closes the
            // activity.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
        supportFragmentManager.addOnBackStackChangedListener(SettingsBackStackListener(this))
    }

    private fun observeState() {
        // Each view-model event maps to one action: login and main leave this activity, and a
        // message is shown in place.
        viewModel.state.observe(this) { event ->
            when (event) {
                SettingsEvent.ShowLogin -> openLogin()
                SettingsEvent.ShowMain -> openMain()
                is SettingsEvent.ShowMessage -> showActivityMessage(event.message)
            }
        }
    }

    private fun openLogin() {
        // CLEAR_TOP brings an existing login activity forward and removes activities above it; the
        // result code is set before finish so the caller receives it.
        val intent = Intent(this, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivityAnimated(intent)
        setResult(87)
        finish()
    }

    private fun openMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running main activity instead of stacking a new
            // one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivityAnimated(intent)
        finish()
    }

    /**
     * Public entry that lets pages ask the shared view model to re-download settings.
     */
    fun reloadSettings() {
        viewModel.onRedownload()
    }

    private fun updateTitle() {
        val fragment = supportFragmentManager.findFragmentById(R.id.content)
        // The title is chosen by the type of the page in R.id.content. For example, after
        // showFragment(AboutFragment()) the back-stack change leads here and yields
        // settings_about; any other page falls back to the main settings title.
        val title = when (fragment) {
            is PaginationFragment -> getString(R.string.settings_pagination_title)
            is AdvancedFragment -> getString(R.string.settings_advanced)
            is AboutFragment -> getString(R.string.settings_about)
            else -> getString(R.string.settings_title)
        }
        setTitleText(title)
    }

    /**
     * Slide animations go through the helper, which may skip them. addToBackStack lets back pop
     * the page, and commit is asynchronous, so the title changes through the back-stack listener
     * rather than here.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            FragmentExtKt.setAnimationsIfEnabled(
                this,
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            replace(R.id.content, fragment)
            addToBackStack(null)
            commit()
        }
    }

    private fun setupRecyclerListeners() {
        val fragment = supportFragmentManager.findFragmentById(R.id.content)
        // Only preference pages expose a listView; any other page returns before theming.
        val recyclerView = (fragment as? PreferenceFragmentCompat)?.listView ?: return
        if (this.recyclerView !== recyclerView) {
            this.recyclerView = recyclerView
            // The attach listener colours rows as they are bound or scrolled in, and the layout
            // listener re-colours every visible row after each layout pass.
            recyclerView.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    applyThemeToView(view)
                }

                override fun onChildViewDetachedFromWindow(view: View) = Unit
            })
            recyclerView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                applyThemeToItems(view as RecyclerView)
            }
        }
        // Runs on every call, including when the list is already hooked, so rows present now are
        // coloured straight away.
        applyThemeToItems(recyclerView)
    }

    private fun applyThemeToItems(recyclerView: RecyclerView) {
        for (i in 0 until recyclerView.childCount) {
            applyThemeToView(recyclerView.getChildAt(i))
        }
    }

    /**
     * Null-safe lookups skip rows lacking a title, summary or theme picker; titles get the primary
     * colour and summaries the secondary one.
     */
    private fun applyThemeToView(view: View) {
        val titleTV = view.findViewById<TextView>(android.R.id.title)
        titleTV?.setTextColor(themes.primaryTextColor())

        val summaryTV = view.findViewById<TextView>(android.R.id.summary)
        summaryTV?.setTextColor(themes.secondaryTextColor())
        view.findViewById<ThemePickerView>(R.id.theme_picker)?.setTheme(themes.selectedThemeId)
    }

    companion object {
        /** SettingsBackStackListener's target: the page changed, so the title follows it. */
        @JvmStatic
        fun handleBackStackChanged(activity: SettingsActivity) = activity.updateTitle()
    }
}
