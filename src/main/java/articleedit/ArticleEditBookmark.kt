package articleedit

import com.cytaren.android.api.model.Bookmark

/**
 * The saved article the edit-article sheet fills its title and summary (description) fields
 * from.
 */
data class ArticleEditBookmark(val article: Bookmark)
