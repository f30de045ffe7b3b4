/*
 * Loads one article from the repository into an editable bookmark, checks that edited title and
 * summary aren't blank, and saves valid edits in the background. Field errors go out through the
 * form-state LiveData. One-time results, such as closing the sheet after a failed load or after
 * saving, go out through the single-event LiveData.
 */
package com.cytaren.android.fragment.editarticle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import articleedit.ArticleEditBookmark
import app.articleedit.ArticleEditInputErrorState
import com.cytaren.android.R
import com.cytaren.android.provider.ArticleRepository
import notice.Notice
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.livedata.SingleLiveEvent
import app.util.postTransformedValue

class ArticleEditBottomSheetViewModel(private val repository: ArticleRepository) : ViewModel() {

    private val events = SingleLiveEvent<EditArticleEvent>()
    val eventsLiveData: LiveData<EditArticleEvent> = events

    private val formState = MutableLiveData(ArticleEditInputErrorState(null, null))
    val formStateLiveData: LiveData<ArticleEditInputErrorState> = formState

    private val bookmark = MutableLiveData<ArticleEditBookmark>()
    val bookmarkLiveData: LiveData<ArticleEditBookmark> = bookmark


    /**
     * A failed repository result doesn't leave the sheet empty: it posts a Dismiss event that
     * carries the not-found message.
     */
    fun loadArticle(articleId: Long) {
        this.viewModelScope.launch {
            val result = repository.getArticle(articleId)
            if (result.isSuccess) {
                val initialBookmark = result.getOrThrow()
                bookmark.postValue(ArticleEditBookmark(initialBookmark))
            } else {
                events.postValue(
                    EditArticleEvent.Dismiss(
                        Notice.ResourceMessage(R.string.find_article_error)
                    )
                )
            }
        }

    }

    /**
     * Blank means empty or whitespace-only after trimming. The save and the dismiss event happen
     * only when both fields have text.
     */
    fun onEditArticle(articleId: Long, title: String, summary: String) {
        val isTitleEmpty = title.trim().isBlank()
        val isSummaryEmpty = summary.trim().isBlank()

        if (isTitleEmpty) {
            // If only the title is blank, the error is built on a fresh state, so a stale summary
            // error is cleared. If both are blank, the title error is added onto the current
            // state.
            formState.postTransformedValue {
                withTitleError(if (isSummaryEmpty) it else ArticleEditInputErrorState(null, null))
            }
        }

        if (isSummaryEmpty) {
            formState.postTransformedValue {
                withSummaryError(if (isTitleEmpty) it else ArticleEditInputErrorState(null, null))
            }
        }

        if (!isTitleEmpty && !isSummaryEmpty) {
            formState.value = ArticleEditInputErrorState(null, null)

            // GlobalScope keeps the save running after the ViewModel is cleared, whereas
            // viewModelScope would cancel it when the sheet closes. The dismiss event below is
            // posted without waiting for the save.
            GlobalScope.launch {
                repository.editSavedArticle(articleId, title, summary)
            }

            events.postValue(EditArticleEvent.DismissAndUpdate.INSTANCE)
        }
    }

    /**
     * The !! throws on a null state. formState starts with a non-null state.
     */
    private fun withTitleError(state: ArticleEditInputErrorState?) =
        state!!.copy(
            Notice.ResourceMessage(R.string.edit_article_title_error), state.summaryError
        )

    private fun withSummaryError(state: ArticleEditInputErrorState?) =
        state!!.copy(
            state.titleError, Notice.ResourceMessage(R.string.edit_article_summary_error)
        )

    companion object


}
