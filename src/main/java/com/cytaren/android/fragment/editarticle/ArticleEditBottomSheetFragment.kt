/*
 * Shows a bottom sheet for editing one bookmarked article's title and summary. It loads the fields
 * from the view model by bookmark id and checks each field as the user types. On Update it submits
 * the texts only while the device is online. The view model answers through LiveData: field values
 * fill the inputs, error state marks each input, and events close the sheet, optionally handing a
 * result back to the caller.
 */
package com.cytaren.android.fragment.editarticle

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.cytaren.android.R
import app.databinding.BottomsheetFragmentArticleEditBinding
import viewbinding.viewBinding
import articleedit.ArticleEditBookmark
import app.articleedit.ArticleEditInputErrorState
import app.support.ErrorReporter
import app.support.createDialogFromResources
import app.support.dismissWithResult
import app.support.setDebouncedClickListener
import app.theme2.styleButton
import app.theme2.styleDragHandle
import app.theme2.styleTextInputEditText
import app.theme2.styleTextInputLayout

class ArticleEditBottomSheetFragment : ArticleEditBottomSheetBase(R.layout.bottomsheet_fragment_article_edit) {

	companion object {

		/**
		 * The id is stored under "bookmark_id", the same key `bookmarkId` reads back, so both
		 * strings must change together.
		 */
		@JvmStatic
		fun newInstance(bookmarkId: Long): ArticleEditBottomSheetFragment {
			val fragment = ArticleEditBottomSheetFragment()
			fragment.arguments = bundleOf(
				"bookmark_id" to bookmarkId
			)
			return fragment
		}
	}

	override fun getDialogTag() = tag

	private val tag = "EditArticleBottomSheetFragment"

	private val viewModel: ArticleEditBottomSheetViewModel by viewModels()

	private val bindingDelegate = viewBinding(BottomsheetFragmentArticleEditBinding::bind)

	private val binding by bindingDelegate

	/**
	 * Lazy, so arguments are read on first use; `requireArguments()` throws if the fragment was
	 * created without `newInstance`.
	 */
	private val bookmarkId: Long by lazy { requireArguments().getLong("bookmark_id") }

	/**
	 * Views are styled and listeners attached before observing; the load request comes last.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		bindInputs()
		observeViewModel()
		viewModel.loadArticle(bookmarkId)
	}

	private fun setupViews() {
		applyTheme()
	}

	// Runs the block only when online; otherwise shows a connection error dialog.
	private fun runIfConnected(block: () -> Unit) {
		// Connectivity is checked at click time, so an offline tap sends nothing and the form
		// keeps its text.
		if (ErrorReporter.isOnline()) {
			block()
		} else {
			// With no attached context the call chain yields null, so no dialog appears; the
			// button listener does nothing beyond closing.
			context?.createDialogFromResources(
				R.string.signup_general_error_title,
				R.string.dialog_positive_button,
				{ _, _ -> },
				R.string.edit_folder_connection_error
			)?.show()
		}
	}


	private fun applyTheme() {
		binding.dragHandle.styleDragHandle(themes)

		binding.titleLabel.setTextColor(themes.getSecondaryTextColor())

		binding.inputArticleTitleTextInputLayout.styleTextInputLayout(themes)
		binding.inputArticleTitleEditText.styleTextInputEditText(themes)

		binding.inputArticleSummaryTextInputLayout.styleTextInputLayout(themes)
		binding.inputArticleSummaryEditText.styleTextInputEditText(themes)

		binding.buttonUpdate.styleButton(themes)
	}

	private fun bindInputs() {
		binding.inputArticleTitleEditText.addTextChangedListener(ArticleEditTitleWatcher(binding))
		binding.inputArticleSummaryEditText.addTextChangedListener(ArticleEditSummaryWatcher(binding))

		// Debouncing keeps rapid taps from sending duplicate update requests.
		binding.buttonUpdate.setDebouncedClickListener {
			onUpdateClicked()
		}
	}

	private fun onUpdateClicked() {
		runIfConnected {
			submitUpdate()
		}
	}

	private fun submitUpdate() {
		// Both texts are sent as typed, without trimming.
		viewModel.onEditArticle(
			bookmarkId,
			binding.inputArticleTitleEditText.text.toString(),
			binding.inputArticleSummaryEditText.text.toString()
		)
	}

	private fun observeViewModel() {
		viewModel.bookmarkLiveData.observe(viewLifecycleOwner) { articleFields ->
			showArticleFields(articleFields)
		}

		viewModel.formStateLiveData.observe(viewLifecycleOwner) { errors ->
			showErrors(errors)
		}

		viewModel.eventsLiveData.observe(viewLifecycleOwner, ::handleEvent)
	}

	private fun showArticleFields(articleFields: ArticleEditBookmark) {
		// `setText` also fires the text watchers added in `bindInputs`, so loaded values are
		// checked like typed ones.
		binding.inputArticleTitleTextInputLayout.editText?.setText(articleFields.article.title)
		binding.inputArticleSummaryTextInputLayout.editText?.setText(articleFields.article.description)
	}

	private fun showErrors(errors: ArticleEditInputErrorState) {
		// A null error clears any message shown on that layout.
		binding.inputArticleTitleTextInputLayout.error = errors.titleError?.let { it.toText() }
		binding.inputArticleSummaryTextInputLayout.error = errors.summaryError?.let { it.toText() }
	}

	private fun handleEvent(action: EditArticleEvent) {
		// Only `DismissAndUpdate` returns a result, "result_value_update" under "result_key";
		// `Dismiss` closes without one.
		when (action) {
			is EditArticleEvent.DismissAndUpdate -> dismissWithResult(tag = tag, setResult = {
				it.putString("result_key", "result_value_update")
			})
			is EditArticleEvent.Dismiss -> {
				dismiss()
			}
		}
	}
}
