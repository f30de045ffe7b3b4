/*
 * Shows a dialog of actions for one article URL: save, open and share. newInstance stores an
 * ArticleUrlActionEntry in the arguments. onCreateDialog builds an AlertDialog titled with the
 * URL, colors the rows, observes the view model and hands it the entry. The resulting state
 * decides the dialog's behavior. Error shows a snackbar and closes the dialog; any other state
 * wires the three rows. Every action dismisses the dialog, and onDismiss restores the activity
 * chrome when the entry records that the reader was fullscreen.
 */
package com.cytaren.android.fragment.articleurl

import app.analytics.GeneralEvents
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.articles.ArticleActionTask
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.R
import app.databinding.ArticleActionsDialogBinding
import share.ShareIntents
import app.support.ImplicitIntentHandler
import app.support.showFragmentSnackbar

@SuppressLint("LongLogTag")
class ArticleUrlActionDialogFragment : ArticleUrlBaseFragment() {
    /**
     * Read lazily from the arguments, which survive recreation. It throws if the fragment was
     * created without newInstance, because requireArguments fails or the !! meets a missing key.
     */
    private val entry: ArticleUrlActionEntry by lazy {
        requireArguments().getParcelable<ArticleUrlActionEntry>(KEY_ENTRY)!!
    }

    /**
     * Scoped to this fragment with viewModels(), so it survives configuration changes;
     * onCreateDialog calls loadEntry again on recreation and simply resets the state.
     */
    private val viewModel: ArticleUrlActionViewModel by viewModels()

    private fun observeState(binding: ArticleActionsDialogBinding) {
        // The fragment is the lifecycle owner, so LiveData delivers only once the fragment is at
        // least STARTED, after the dialog has been created. The !! holds because the view model
        // only ever sets non-null states.
        viewModel.state.observe(this) {
            onStateChanged(binding, it!!)
        }
    }

    private fun onStateChanged(binding: ArticleActionsDialogBinding, state: ArticleUrlActionState) {
        renderState(state, binding)
    }

    private fun applyThemeColors(binding: ArticleActionsDialogBinding) {
        setTextColors(binding)
    }

    fun show(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, "ArticleActionDialogFragment")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The cast requires a BookmarkActivity host whenever wasFullscreen is true.
        if (entry.wasFullscreen) {
            (requireActivity() as BookmarkActivity).showChrome()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ArticleActionsDialogBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(entry.url)

        applyThemeColors(binding)
        // Registering the observer before loadEntry is harmless either way, since LiveData replays
        // its latest value to an observer when it becomes active.
        observeState(binding)

        viewModel.loadEntry(entry)

        builder.setView(binding.root)
        return builder.create()
    }

    private fun renderState(state: ArticleUrlActionState, binding: ArticleActionsDialogBinding) {
        // On Error the click listeners are never attached; the user sees only the snackbar
        // message.
        if (state is ArticleUrlActionState.Error) {
            showFragmentSnackbar(state.notice)
            dismiss()
            return
        }

        // Listeners are replaced on each state emission, and the open handler captures that
        // emission's state.
        binding.saveText.setOnClickListener { onCopyClicked(binding, it) }
        binding.openText.setOnClickListener { onOpenClicked(state, it) }
        binding.shareText.setOnClickListener { onShareClicked(it) }
    }

    private fun onCopyClicked(
        binding: ArticleActionsDialogBinding,
        view: View,
    ) {
        // Saves the raw entry.url, not the rewritten URL that the Open state may carry.
        ArticleActionTask.addUrl(binding.root.context, entry.url)
        dismiss()
    }

    private fun onOpenClicked(
        state: ArticleUrlActionState,
        view: View,
    ) {
        // Only an Open state opens anything. If openUrl throws, the failure is logged under the
        // sharing-error event and a toast is shown; no other state opens the URL.
        if (state is ArticleUrlActionState.Open) {
            try {
                ImplicitIntentHandler.openUrl(this, state.url)
            } catch (e: Exception) {
                GeneralEvents.logArticleSharingError(entry.url)
                Toast.makeText(
                    context,
                    R.string.bookmark_dialog_activity_not_available,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The dialog closes on every path, including when opening failed.
        dismiss()
    }

    private fun onShareClicked(
        view: View,
    ) {
        // The cast to the themed base activity sits inside the try, so a host of another type also
        // ends in the logged error and toast rather than a crash. The raw entry.url is shared.
        try {
            val sharingIntent = ShareIntents.createShareIntent(entry.url, null, null)
            (activity as BaseActivity).startActivityAnimated(sharingIntent)
        } catch (e: Exception) {
            GeneralEvents.logArticleSharingError(entry.url)
            Toast.makeText(
                context,
                R.string.bookmark_dialog_activity_not_available,
                Toast.LENGTH_SHORT
            ).show()
        }

        dismiss()
    }

    private fun setTextColors(binding: ArticleActionsDialogBinding) {
        val textColor = themes.textColor()
        binding.saveText.setTextColor(textColor)
        binding.openText.setTextColor(textColor)
        binding.shareText.setTextColor(textColor)
    }

    companion object {
        private const val KEY_ENTRY = "key_entry"

        /**
         * This is the only code shown that puts KEY_ENTRY into the arguments, which the entry
         * property requires.
         */
        @JvmStatic
        fun newInstance(entry: ArticleUrlActionEntry): ArticleUrlActionDialogFragment =
            ArticleUrlActionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ENTRY, entry)
                }
            }
    }
}
