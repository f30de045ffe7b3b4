/*
 * Shows a list dialog for a bookmark that cannot be opened offline, offering to open it in a
 * browser, redownload it, or just dismiss. The bookmark id and URL travel in the fragment
 * arguments built by newInstance and are read lazily on first use. The browser row appears only
 * when the URL passes the web URL check, so each tap is mapped back to its position in the full
 * option array before an action is chosen.
 */
package com.cytaren.android.fragment.notavailable

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.analytics.GeneralEvents
import app.util.IntentLauncher
import app.support.showToastResId
import com.cytaren.android.R
import app.logging.ExceptionLogger
import share.UrlValidator

class NotAvailableOfflineDialogFragment : NotAvailableFragmentBase() {

    /**
     * A missing or negative id (the default is -1) throws on first access, which only happens when
     * a redownload is chosen.
     */
    private val bookmarkId by lazy { requireArguments().getLong(KEY_BOOKMARK_ID, -1L).takeIf { it >= 0 } ?: throw IllegalArgumentException("Invalid bookmarkId provided!") }
    /**
     * May be null when no URL was passed.
     */
    private val bookmarkUrl by lazy { requireArguments().getString(KEY_BOOKMARK_URL) }
    private val viewModel: NotAvailableOfflineViewModel by viewModels()

    companion object Factory {
        private const val KEY_BOOKMARK_ID = "key_bookmark_id"
        private const val KEY_BOOKMARK_URL = "key_bookmark_url"

        // Keeping the values in the arguments Bundle lets them come back when the system recreates
        // the fragment.
        fun newInstance(bookmarkId: Long, bookmarkUrl: String?): NotAvailableOfflineDialogFragment {
            return NotAvailableOfflineDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_BOOKMARK_ID, bookmarkId)
                    putString(KEY_BOOKMARK_URL, bookmarkUrl)
                }
            }
        }
    }

    fun showDialog(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, "NotAvailableOfflineDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val isWebUrl = UrlValidator.isWebUrl(bookmarkUrl)
        val options = resources.getStringArray(R.array.bookmark_dialog_not_available_options).let { all ->
            if (isWebUrl) all else all.withoutFirst()
        }
        val builder = AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.bookmark_dialog_not_available_message)
            setItems(options) { _, which ->
                val index = if (isWebUrl) which else which + 1
                // Example: for a non-web URL the first row is hidden, so tapping visible row 0
                // gives index 1 and triggers a redownload.
                when {
                    isWebUrl && which == 0 && bookmarkUrl != null -> openInBrowser(bookmarkUrl!!)
                    // && binds tighter than ||, so this reads: index == 1, or (index == 0 and
                    // there is no URL).
                    index == 1 || index == 0 && bookmarkUrl == null -> redownload(bookmarkId, bookmarkUrl)
                    which == options.size - 1 -> { /* last option only dismisses */ }
                    else -> {
                        GeneralEvents.logOfflineModeError(bookmarkUrl)
                        context.showToastResId(R.string.bookmark_dialog_activity_not_available)
                    }
                }
                // Runs after every branch, including after the browser intent has been launched.
                dismiss()
            }
        }
        return builder.create()
    }

    private fun openInBrowser(bookmarkUrl: String) {
        // If no activity can handle the URL, the failure is logged and a toast is shown; context
        // may be null once the fragment is detached.
        try {
            IntentLauncher.openUrlInFragment(this, bookmarkUrl)
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logSwallowed(e, "NotAvailableOfflineDialogFragment", "No activity found to handle web intent")
            context?.showToastResId(R.string.bookmark_dialog_activity_not_available)
        }
    }

    /**
     * Returns a new array and needs at least one element, since copyOfRange starting at 1 throws
     * on an empty array.
     */
    private fun <T> Array<T>.withoutFirst(): Array<T> {
        return copyOfRange(1, size)
    }

    private fun redownload(bookmarkId: Long, bookmarkUrl: String?) {
        viewModel.onRedownload(bookmarkId, bookmarkUrl)
    }
}
