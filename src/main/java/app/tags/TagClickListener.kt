package app.tags

import com.cytaren.android.api.model.Tag

/**
 * Receives the tag of a tapped row in the tag lists.
 */
fun interface TagClickListener {
    fun onTagClick(tag: Tag)
}
