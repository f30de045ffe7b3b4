/*
 * Shows a bottom sheet with a ViewPager of style pages from StylePagerAdapter, built for the
 * StyleEntry found in the arguments. The create and createSpeedReading factories store that entry
 * under "key_entry", and readEntry reads it back lazily. onViewCreated attaches the pager and the
 * tab mediator before it calls applyStyle, because applyStyle styles tabs that exist only once the
 * mediator has attached. Tabs are shown only for bookmark entries. When dark mode changes, the
 * sheet style is reset and everything is styled again.
 */
package com.cytaren.android.fragment.style

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.dialogs.BaseBottomSheetFragment
import app.support.getDrawableWithTheme
import app.theme2.ThemeResources
import app.theme2.styleDragHandle
import viewbinding.viewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cytaren.android.R
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.databinding.BottomsheetFragmentStyleBinding
import com.cytaren.android.util.SupernoteDevice
import fonts.StylePagerAdapter

class StyleBottomSheet : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_style) {

    private val tag = "StyleBottomSheet"

    private val binding by viewBinding(BottomsheetFragmentStyleBinding::bind)
    /**
     * Read the first time it is used, when setupTabs builds the adapter. The arguments must have
     * been set by one of the factories.
     */
    private val entry: StyleEntry by lazy { readEntry() }
    private val adapter by lazy { StylePagerAdapter(this, entry) }

    private fun applyStyle() {
        // Supernote devices get the e-ink background; other devices get the shape drawable tinted
        // with the mapped theme colour.
        if (SupernoteDevice.isSupernoteDevice()) {
            applyEinkBackground()
        } else {
            binding.root.background = getDrawableWithTheme(R.drawable.bottomsheet_background_shape)?.apply {
                setTint(themes.getMappedColor())
            }
        }

        binding.dragHandle.styleDragHandle(themes)
        binding.styleViewpager.setBackgroundColor(themes.getMappedColor())
        // getTabAt returns null when there are fewer tabs, and the safe call then skips that tab.
        if (entry is StyleEntry.Bookmark) {
            binding.styleTablayout.isVisible = true
            // Each tab gets its own StateListDrawable, so the selected state of one tab does not
            // show on the other.
            binding.styleTablayout.getTabAt(0)?.view?.background = createTabIndicator()
            binding.styleTablayout.getTabAt(1)?.view?.background = createTabIndicator()
        } else {
            binding.styleTablayout.isGone = true
        }
    }

    private fun setupTabs() {
        binding.styleViewpager.adapter = adapter

        val mediator = TabLayoutMediator(binding.styleTablayout, binding.styleViewpager) { tab, position ->
            configureTab(tab, position)
        }
        // Attaching creates one tab per adapter page; applyStyle relies on those tabs.
        mediator.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * Selected tabs use the track colour and all other states use the focus colour. The empty
     * state set matches any state, so the selected state must be added first. For example, theme
     * id 2 is drawn with the colours of theme 3.
     */
    private fun createTabIndicator(): StateListDrawable {
        return StateListDrawable().apply {
            var theme = themes.selectedThemeId
            // Theme 2 takes the indicator colours of theme 3
            if (theme == 2) {
                theme = 3
            }

            addState(
                intArrayOf(android.R.attr.state_selected),
                getDrawableWithTheme(R.drawable.ic_circle_filled).apply {
                    setTint(themes.getTrackColor(theme))
                }
            )

            addState(
                intArrayOf(),
                getDrawableWithTheme(R.drawable.ic_circle_filled).apply {
                    setTint(themes.getFocusColor(theme))
                }
            )
        }
    }

    private fun readEntry(): StyleEntry {
        val safeArguments = requireArguments()
        // The key must match the one used by the factories.
        return safeArguments.getParcelable<StyleEntry>("key_entry")!!
    }

    override fun getDialogTag() = tag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        applyStyle()
    }

    override fun onDarkModeChanged() {
        setStyle(DialogFragment.STYLE_NO_TITLE, themes.getShadowColor())
        // Runs applyStyle again so the background, handle, pager and tab indicators take the new
        // colours.
        applyStyle()
    }

    companion object {
        @JvmStatic
        fun create(bookmark: Bookmark?) = StyleBottomSheet().apply {
            arguments = Bundle().apply {
                // A null bookmark gives isPDF = false.
                putParcelable("key_entry", StyleEntry.Bookmark(bookmark?.isPdf() ?: false))
            }
        }

        @JvmStatic
        fun createSpeedReading() = StyleBottomSheet().apply {
            arguments = Bundle().apply {
                // Speed reading entries hide the tab layout in applyStyle.
                putParcelable("key_entry", StyleEntry.SpeedReading)
            }
        }
    }
}
