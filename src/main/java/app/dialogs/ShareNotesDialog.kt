/*
 * Lets the user pick plain text, HTML or Markdown, then shares a bookmark's highlights and notes
 * in that format. newInstance stores the title, URL, highlights and notes in the arguments.
 * onCreateDialog wraps the inflated binding in an AlertDialog, colours its rows from the theme and
 * wires each row to its formatter. A tap formats the stored data, dismisses the dialog, then
 * starts a text share intent through the host activity, which must be a ToolbarActivity.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.binding.ShareNotesBinding
import com.cytaren.android.ToolbarActivity as BaseActivity
import com.cytaren.android.R
import share.ExportFormatter
import share.ShareIntents

/**
 * Dialog for selecting a notes export format.
 */
class ShareNotesDialog : ThemedDialogFragment() {
    /**
     * Title and URL may be null. Both arrays are asserted non-null, which only newInstance
     * guarantees by always putting them.
     */
    private fun bindClickListeners(activity: BaseActivity, binding: ShareNotesBinding) {
        val title = requireArguments().getString(KEY_BOOKMARK_TITLE)
        val url = requireArguments().getString(KEY_BOOKMARK_URL)
        val highlights = requireArguments().getStringArray(KEY_HIGHLIGHTS)!!
        val notes = requireArguments().getStringArray(KEY_NOTES)!!

        // The three rows differ only in the ExportFormatter method. The arrays are turned back
        // into lists on each tap.
        binding.plainRow.setOnClickListener {
            launchShare(
                activity,
                ExportFormatter.formatPlainText(title, url, highlights.toList(), notes.toList()),
                title
            )
        }
        binding.htmlRow.setOnClickListener {
            launchShare(
                activity,
                ExportFormatter.formatHtml(title, url, highlights.toList(), notes.toList()),
                title
            )
        }
        binding.markdownRow.setOnClickListener {
            launchShare(
                activity,
                ExportFormatter.formatMarkdown(title, url, highlights.toList(), notes.toList()),
                title
            )
        }
    }

    private fun setupViews(binding: ShareNotesBinding) {
        applyTextColors(binding)
    }

    private fun applyTextColors(binding: ShareNotesBinding) {
        // All three rows get the same colour, taken from the injected ThemeSettings.
        val textColor = themes.getArticleTitleColor()
        binding.plainRow.setTextColor(textColor)
        binding.htmlRow.setTextColor(textColor)
        binding.markdownRow.setTextColor(textColor)
    }

    private fun launchShare(
        activity: BaseActivity,
        shareContent: String,
        bookmarkTitle: String?
    ) {
        // The dialog is dismissed before the share activity starts, so it does not stay behind the
        // chooser.
        dismiss()
        // The title may be null and is passed through unchanged.
        activity.startActivityWithTransition(ShareIntents.createTextIntent(shareContent, bookmarkTitle))
    }

    fun show(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, "ShareNotesDialogFragment")
    }

    companion object {
        private const val KEY_BOOKMARK_TITLE = "key_bookmark_title"
        private const val KEY_BOOKMARK_URL = "key_bookmark_url"
        private const val KEY_HIGHLIGHTS = "key_highlights"
        private const val KEY_NOTES = "key_notes"

        @JvmStatic
        fun newInstance(
            title: String?,
            url: String?,
            highlights: List<String>,
            notes: List<String>,
        ): ShareNotesDialog {
            return ShareNotesDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_BOOKMARK_TITLE, title)
                    putString(KEY_BOOKMARK_URL, url)
                    // The lists are stored as String arrays and read back with getStringArray in
                    // bindClickListeners.
                    putStringArray(KEY_HIGHLIGHTS, highlights.toTypedArray())
                    putStringArray(KEY_NOTES, notes.toTypedArray())
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the host activity is not a ToolbarActivity.
        val activity = requireActivity() as BaseActivity
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.notes_format_select_title)
        // The binding is inflated without a parent; setView then hands its root to the
        // AlertDialog.
        val binding = ShareNotesBinding.inflate(layoutInflater)
        setupViews(binding)
        bindClickListeners(activity, binding)
        builder.setView(binding.root)
        return builder.create()
    }
}
