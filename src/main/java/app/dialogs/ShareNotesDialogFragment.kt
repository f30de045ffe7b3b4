/*
 * Lets the user pick plain text, HTML or Markdown for a bookmark's highlights and notes, then
 * hands the formatted text to a share intent. newInstance packs the title, URL and the two string
 * lists into the arguments. onCreateDialog builds an AlertDialog around the inflated binding,
 * colours its three options from the theme and wires their clicks. Each click formats the stored
 * data with ExportFormatter, dismisses the dialog and starts the share activity.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.databinding.ShareNotesDialogBinding
import share.ExportFormatter
import share.ShareIntents
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.R

class ShareNotesDialogFragment : ThemedFragment() {

  /**
   * The arguments are read once, when the dialog is built. The arrays are asserted non-null
   * because newInstance always stores them, while the title and URL may be null.
   */
  private fun bindClickListeners(activity: BaseActivity, binding: ShareNotesDialogBinding) {
    val bookmarkTitle = requireArguments().getString(KEY_TITLE)
    val bookmarkUrl = requireArguments().getString(KEY_URL)
    val highlights = requireArguments().getStringArray(KEY_HIGHLIGHTS)!!
    val notes = requireArguments().getStringArray(KEY_NOTES)!!

    binding.plainText.setOnClickListener {
      // with(activity) makes the activity the receiver, which the shareContent extension needs.
      with(activity) {
        val formatted =
          ExportFormatter.formatPlainText(
            bookmarkTitle,
            bookmarkUrl,
            highlights.toList(),
            notes.toList()
          )
        shareContent(formatted, bookmarkTitle)
      }
    }
    binding.htmlText.setOnClickListener {
      with(activity) {
        val formatted =
          ExportFormatter.formatHtml(
            bookmarkTitle,
            bookmarkUrl,
            highlights.toList(),
            notes.toList()
          )
        shareContent(formatted, bookmarkTitle)
      }
    }
    binding.markdownText.setOnClickListener {
      with(activity) {
        val formatted =
          ExportFormatter.formatMarkdown(
            bookmarkTitle,
            bookmarkUrl,
            highlights.toList(),
            notes.toList()
          )
        shareContent(formatted, bookmarkTitle)
      }
    }
  }

  private fun initBinding(binding: ShareNotesDialogBinding) {
    applyTextColors(binding)
  }

  private fun BaseActivity.shareContent(shareContent: String, title: String?) {
    // Dismissing first closes the picker before the share activity opens; the title, possibly
    // null, is passed on to the intent.
    dismiss()
    startActivityAnimated(ShareIntents.createShareIntent(shareContent, title, null))
  }

  private fun applyTextColors(binding: ShareNotesDialogBinding) {
    // All three options take the same theme text colour.
    val themeTextColor = themes.getTextColor()
    binding.plainText.setTextColor(themeTextColor)
    binding.htmlText.setTextColor(themeTextColor)
    binding.markdownText.setTextColor(themeTextColor)
  }

  fun show(supportFragmentManager: FragmentManager) {
    show(supportFragmentManager, "ShareNotesDialogFragment")
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val activity = requireActivity() as BaseActivity
    return AlertDialog.Builder(activity)
      .run {
        setTitle(R.string.notes_format_select_title)
        // The binding is coloured and wired before setView, so the dialog shows it complete.
        val binding = ShareNotesDialogBinding.inflate(layoutInflater)
        initBinding(binding)
        bindClickListeners(activity, binding)
        setView(binding.root)
        create()
      }
  }

  companion object {
    @JvmStatic
    fun newInstance(
      title: String?,
      url: String?,
      highlights: List<String>,
      notes: List<String>
    ): ShareNotesDialogFragment {
      val fragment = ShareNotesDialogFragment()
      val args = Bundle()
      args.putString(KEY_TITLE, title)
      args.putString(KEY_URL, url)
      // The lists are stored as arrays because a Bundle holds string arrays, not List<String>; an
      // empty list becomes an empty array, and formatting still runs.
      args.putStringArray(KEY_HIGHLIGHTS, highlights.toTypedArray())
      args.putStringArray(KEY_NOTES, notes.toTypedArray())
      fragment.arguments = args
      return fragment
    }

    private const val KEY_TITLE = "key_bookmark_title"
    private const val KEY_URL = "key_bookmark_url"
    private const val KEY_HIGHLIGHTS = "key_highlights"
    private const val KEY_NOTES = "key_notes"
  }
}
