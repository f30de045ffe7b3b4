/*
 * Shows the onboarding pages in a pager, with a row of dot indicators colored from the theme and
 * dark-mode state. After the view is created, setupTabs builds the adapter and attaches a
 * TabLayoutMediator that gives each page an empty tab. It then gives every tab its own two-state
 * dot drawable, and applyDarkMode paints the backgrounds. On a Supernote device, the pager's own
 * swiping is off and a gesture detector on the container turns flings into instant page jumps. The
 * mediator is detached and dropped when the view is destroyed.
 */
package com.cytaren.android.onboarding

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2
import com.cytaren.android.util.SupernoteDevice
import com.google.android.material.tabs.TabLayoutMediator
import com.cytaren.android.R
import com.cytaren.android.databinding.FragmentOnboardingBinding
import com.cytaren.android.fragment.BaseFragment
import app.onboarding.Onboarding
import app.pager.DarkModeHelper
import app.pager.PageAdapter
import app.support.AppResources
import viewbinding.viewBinding

class OnboardingFragment : BaseFragment() {
    private val binding by viewBinding(FragmentOnboardingBinding::bind)

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The selected state shows the filled circle in the selected color, and any other state shows
     * it in the unselected color. The empty state set matches everything, so it must be added
     * after the selected one or it would always win.
     */
    private fun createIndicatorDrawable(): StateListDrawable {
        val selectedColor: Int
        val unselectedColor: Int

        if (SupernoteDevice.isSupernoteDevice()) {
            selectedColor = themes.getTrackColor(0)
            unselectedColor = themes.getFocusColor(0)
        } else {
            selectedColor = themes.getSecondaryTextColor(DarkModeHelper.getDarkModeState(requireContext()))
            // Alpha 64 of 255 gives the unselected dot about a quarter of the selected color's
            // opacity.
            unselectedColor = ColorUtils.setAlphaComponent(selectedColor, 64)
        }

        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_selected),
            AppResources.getDrawableWithTheme(R.drawable.ic_circle_filled).apply {
                setTint(selectedColor)
            },
        )
        drawable.addState(
            intArrayOf(),
            AppResources.getDrawableWithTheme(R.drawable.ic_circle_filled).apply {
                setTint(unselectedColor)
            },
        )
        return drawable
    }

    private fun setupGestureNavigation(viewPager: ViewPager2) {
        // Turns off the pager's own swiping so only the detector below changes pages.
        viewPager.isUserInputEnabled = false
        val gestureDetector =
            GestureDetector(requireContext(), OnboardingSwipeListener(viewPager))
        // The detector's result, true from onDown, keeps the container receiving the rest of the
        // gesture so a fling can be seen.
        binding.container.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }
    }

    private fun setupTabs() {
        val darkMode = DarkModeHelper.getDarkModeState(requireContext())
        val adapter = PageAdapter(themes, fonts, darkMode, Onboarding.instance.pages)
        binding.viewpager.adapter = adapter

        if (SupernoteDevice.isSupernoteDevice()) {
            setupGestureNavigation(binding.viewpager)
        }

        // Detaches any earlier mediator so repeated setup never leaves two attached to the same
        // pager.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewpager
        ) { _, _ ->
            // The tabs are only for position - no text
        }
        // Attaching creates one tab per page, so the indicator loop below must run after this
        // call.
        tabLayoutMediator?.attach()

        // Apply custom drawable to all tab indicators
        repeat(binding.tabLayout.tabCount) { i ->
            binding.tabLayout.getTabAt(i)?.view?.background = createIndicatorDrawable()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    /**
     * Detaching before the view goes away stops the mediator from holding on to the old tab layout
     * and pager.
     */
    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        applyDarkMode()
    }

    /**
     * Container, pager and tabs all get the same card color for the current dark-mode state.
     */
    override fun applyDarkMode() {
        super.applyDarkMode()

        val darkMode = DarkModeHelper.getDarkModeState(requireContext())
        binding.container.setBackgroundColor(themes.getCardColor(darkMode))
        binding.viewpager.setBackgroundColor(themes.getCardColor(darkMode))
        binding.tabLayout.setBackgroundColor(themes.getCardColor(darkMode))
    }

    private class OnboardingSwipeListener(private val pager: ViewPager2) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Claiming the down event is needed for the detector to go on and report a fling.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // The velocity is used as given; only its sign picks the direction.
            val velocityXScreens = velocityX

            // A leftward fling (negative X) moves forward unless on the last page, and a rightward
            // one moves back unless on the first. For example, with 3 pages on page 2, a leftward
            // fling returns false. A missing adapter counts as zero items, so no forward move
            // happens.
            val currentItem = pager.currentItem

            // Once we get to end of pager then we ignore the horizontal swipe.
            if (velocityXScreens < 0 && currentItem < (pager.adapter?.itemCount ?: 0) - 1) {
                // Passing false skips the smooth-scroll animation, so the page changes at once.
                pager.setCurrentItem(currentItem + 1, false)
                return true
            }
            if (velocityXScreens > 0 && currentItem > 0) {
                pager.setCurrentItem(currentItem - 1, false)
                return true
            }

            // Unhandled flings, including those with zero horizontal velocity, return false.
            return false
        }
    }

    companion object
}
