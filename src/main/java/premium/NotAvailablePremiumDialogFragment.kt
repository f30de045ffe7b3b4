/*
 * Shows a dialog telling the user a bookmark needs a premium subscription. It offers an upgrade
 * and, for web URLs only, a way to open the link in a browser. The bookmark URL travels in the
 * fragment arguments set by newInstance and is read lazily when the dialog is built. Each item
 * click runs its action and then dismisses the dialog.
 */
package premium

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.R
import com.cytaren.android.SubscriptionActivity
import com.cytaren.android.fragment.notavailable.NotAvailableDialogBase
import app.analytics.GeneralEvents
import app.util.IntentLauncher
import app.support.showToastResId
import app.logging.ExceptionLogger
import share.UrlValidator

class NotAvailablePremiumDialogFragment : NotAvailableDialogBase() {

    /**
     * requireArguments throws if the fragment has no arguments, as happens when it is not created
     * through newInstance; the stored URL itself may be null.
     */
    private val bookmarkUrl: String? by lazy {
        requireArguments().getString(KEY_BOOKMARK_URL)
    }

    fun show(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Decides both which items appear and what a click at index 1 means, so the item list and
        // the click handler must stay in step.
        val web = UrlValidator.isWebUrl(bookmarkUrl)
        val items = if (web) {
            resources.getStringArray(R.array.bookmark_dialog_premium_required_options)
        } else {
            // Without a web URL the second option (open in browser) is dropped
            resources.getStringArray(R.array.bookmark_dialog_premium_required_options).toMutableList().apply {
                removeAt(1)
            }.toTypedArray()
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.bookmark_dialog_premium_required_message)
        builder.setItems(items) { di, i ->
            when (i) {
                // Index 0 is always the upgrade option; the host activity must be a BaseActivity
                // or this cast throws ClassCastException.
                0 -> SubscriptionActivity.start(requireActivity() as BaseActivity)
                else ->
                if (web && i == 1 && bookmarkUrl != null) {
                    openInBrowser(bookmarkUrl!!)
                } else if (i != items.size - 1) {
                    GeneralEvents.logPdfOpenError(bookmarkUrl)
                    builder.context.showToastResId(R.string.bookmark_dialog_activity_not_available)
                }
            }
            dismiss()
        }
        return builder.create()
    }

    /**
     * If no activity can handle the URL, the ActivityNotFoundException is logged and reported with
     * a toast; context? skips the toast when the fragment is detached.
     */
    private fun openInBrowser(url: String) {
        try {
            IntentLauncher.openUrlInFragment(this, url)
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logSwallowed(e, TAG, "No activity found to handle web intent")
            context?.showToastResId(R.string.bookmark_dialog_activity_not_available)
        }
    }

    companion object {
        private const val TAG = "NotAvailablePremiumDialogFragment"
        private const val KEY_BOOKMARK_URL = "key_bookmark_url"

        /**
         * Stores the URL, possibly null, in the arguments bundle so it survives fragment
         * recreation.
         */
        fun newInstance(bookmarkUrl: String?) = NotAvailablePremiumDialogFragment().apply {
            arguments = bundleOf(KEY_BOOKMARK_URL to bookmarkUrl)
        }
    }
}
