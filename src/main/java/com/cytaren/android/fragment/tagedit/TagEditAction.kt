/*
 * Tag edit requests sent as navigation events: rename a tag by id, or delete it.
 */
package com.cytaren.android.fragment.tagedit

import app.livedata.NavigationEvent

sealed class TagEditAction : NavigationEvent {
    data class Update(val tagId: Long, val updatedName: String) : TagEditAction()
    data class Delete(val tagId: Long) : TagEditAction()
}
