/*
 * Shows a bottom sheet telling the user that a feature needs a subscription, with one button that
 * opens the subscription screen and one that closes the sheet. Callers build it through
 * newInstance, whose arguments are read lazily once the view exists. onViewCreated fills in the
 * explanation, wires up the clicks and styles the views. Each dismissal sends a result under a
 * fixed key.
 */
package com.cytaren.android.fragment.blocker

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import viewbinding.viewBinding
import app.databinding.PremiumSheetBinding
import app.dialogs.BaseBottomSheetFragment
import app.support.sendResult
import app.theme2.styleButton
import app.theme2.styleDragHandle
import app.theme2.styleOutlinedButton
import com.cytaren.android.ThemedActivity
import com.cytaren.android.R
import com.cytaren.android.SubscriptionActivity

class PremiumBlockerBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_share_extension_premium_blocker) {
    private val binding by viewBinding(PremiumSheetBinding::bind)

    private val logTag = "LormeTecPremiumBlockerBottomSheetFragment"
    /**
     * Read on first use, not at construction; requireArguments throws if the sheet was not created
     * through newInstance.
     */
    private val dismissOnUpgrade: Boolean by lazy { requireArguments().getBoolean(KEY_DISMISS_ON_UPGRADE) }
    /**
     * A missing key yields null, and the cast to the non-null enum then throws.
     */
    private val premiumFeature: PremiumFeature by lazy {
        requireArguments().getSerializable(KEY_PREMIUM_FEATURE) as PremiumFeature
    }

    companion object {
        private const val KEY_DISMISS_ON_UPGRADE = "key_dismiss_on_upgrade"
        private const val KEY_PREMIUM_FEATURE = "key_premium_feature"
        /**
         * The values go into the arguments Bundle rather than into fields, so they are restored
         * when the framework recreates the fragment.
         */
        fun newInstance(
            dismissOnUpgrade: Boolean,
            premiumFeature: PremiumFeature
        ) = PremiumBlockerBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_DISMISS_ON_UPGRADE, dismissOnUpgrade)
                putSerializable(KEY_PREMIUM_FEATURE, premiumFeature)
            }
        }
    }

    override fun getDialogTag(): String? {
        return logTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so premiumFeature is first read from the arguments here.
        bindExplanation()
        setUpClickListeners()
        applyTheme()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Report the dismissal through the result key
        sendResult("result_key")
        super.onDismiss(dialog)
    }

    private fun setUpClickListeners() {
        binding.subscriptionButton.setOnClickListener(::onSubscribeClicked)
        binding.dismissButton.setOnClickListener(::onDismissClicked)
    }

    private fun applyTheme() {
        binding.dragHandle.styleDragHandle(themes)
        binding.premiumRequiredText.setTextColor(themes.getSecondaryTextColor())
        binding.premiumExplanationText.setTextColor(themes.getSecondaryTextColor())
        binding.subscriptionButton.styleOutlinedButton(themes)
        binding.dismissButton.styleButton(themes)
    }

    private fun bindExplanation() {
        // Because the when is used as an expression, it must cover every PremiumFeature, so a new
        // constant will not compile until it gets a string here.
        binding.premiumExplanationText.text = when (premiumFeature) {
            PremiumFeature.PDF_UPLOAD -> getString(R.string.premium_pdf_required_explanation)
            PremiumFeature.FILE_UPLOAD -> getString(R.string.premium_file_required_explanation)
            PremiumFeature.AI_VOICES -> getString(R.string.premium_ai_voices_required_explanation)
        }
    }

    private fun onSubscribeClicked(view: View) {
        (activity as? ThemedActivity)?.let { SubscriptionActivity.start(it) }
        // When false, the sheet stays open under the subscription screen. When true, it closes
        // even if the host is not a ThemedActivity and nothing was launched.
        if (dismissOnUpgrade) {
            dismiss()
        }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

}
