/*
 * Shows a bottom sheet saying premium is required, with a subscribe button and a dismiss button.
 * newInstance puts the dismiss-on-upgrade flag in the arguments. onViewCreated then wires both
 * buttons and colours the views from the current theme. Subscribing opens SubscriptionActivity and
 * may also close the sheet. Any dismissal reaches onDismiss, which sends a result to the caller.
 */
package com.cytaren.android.fragment.lormetec

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import viewbinding.viewBinding
import app.dialogs.BaseBottomSheetFragment
import com.cytaren.android.ThemedActivity
import com.cytaren.android.SubscriptionActivity
import app.databinding.PremiumSheetBinding
import app.support.sendResult
import app.theme2.styleDragHandle
import app.theme2.styleOutlinedButton
import app.theme2.styleButton

class PremiumBlockerBottomSheetFragment : BaseBottomSheetFragment(2131492911) {
    private val binding by viewBinding(PremiumSheetBinding::bind)
    private val binding2
        get() = binding

    /**
     * Read lazily on first click, so arguments must already be set, as newInstance does. Without
     * arguments, requireArguments throws; a missing key reads as false.
     */
    private val dismissOnUpgrade: Boolean by lazy {
        requireArguments().getBoolean(KEY_DISMISS_ON_UPGRADE)
    }

    private fun bindClickListeners() {
        val binding = binding2
        binding.subscriptionButton.setOnClickListener { onSubscribeClick() }
        binding.dismissButton.setOnClickListener { onDismissClick() }
    }

    private fun applyThemeColors() {
        val binding = binding2
        // Each styled view asks currentTheme() for its own colours, so all of them follow the
        // theme active when the view is created.
        binding.dragHandle.styleDragHandle(currentTheme())
        binding.premiumRequiredText.setTextColor(currentTheme().textColor())
        binding.premiumExplanationText.setTextColor(currentTheme().textColor())
        binding.subscriptionButton.styleOutlinedButton(currentTheme())
        binding.dismissButton.styleButton(currentTheme())
    }

    /**
     * Launches only when the host activity is a ThemedActivity, but the dismiss check below runs
     * either way.
     */
    private fun onSubscribeClick() {
        (this.activity as? ThemedActivity)?.let {
            SubscriptionActivity.start(it)
        }
        // When the flag is false, the sheet stays open under the subscription screen and is still
        // there when the user returns.
        if (dismissOnUpgrade) {
            dismiss()
        }
    }

    private fun onDismissClick() {
        dismiss()
    }

    /**
     * Using TAG here keeps the fragment tag equal to what getDialogTag reports.
     */
    fun show(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, TAG)
    }

    override fun getDialogTag(): String? = TAG

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        applyThemeColors()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Tells the caller that the blocker was closed.
        sendResult(KEY_RESULT)
        // The result is sent before the base class handles the dismissal.
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "LormeTecPremiumBlockerBottomSheetFragment"
        private const val KEY_DISMISS_ON_UPGRADE = "key_dismiss_on_upgrade"
        private const val KEY_RESULT = "result_key"

        /**
         * This is the intended way to create the sheet, because dismissOnUpgrade reads its value
         * from these arguments.
         */
        fun newInstance(dismissOnUpgrade: Boolean): PremiumBlockerBottomSheetFragment =
            PremiumBlockerBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_DISMISS_ON_UPGRADE, dismissOnUpgrade)
                }
            }
    }
}
