package com.cytaren.android.fragment.editarticle

import android.text.Editable
import android.text.TextWatcher
import app.databinding.BottomsheetFragmentArticleEditBinding

/**
 * Clears the title error of the edit-article sheet once the title changes, so the error of a
 * rejected save does not stay under a corrected title.
 */
internal class ArticleEditTitleWatcher(
    private val binding: BottomsheetFragmentArticleEditBinding,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        binding.inputArticleTitleTextInputLayout.error = null
    }
}

/**
 * The same for the summary field.
 */
internal class ArticleEditSummaryWatcher(
    private val binding: BottomsheetFragmentArticleEditBinding,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        binding.inputArticleSummaryTextInputLayout.error = null
    }
}
