package com.cytaren.android.fragment.lormetec

import app.livedata.NavigationEvent
import com.cytaren.android.api.model.Tag

/**
 * What the share sheet asks its host to do: pick tags for the shared item, pick its folder, or
 * close once the save is queued.
 */
sealed class LormeTecNavigation : NavigationEvent {
    data class OpenTags(val args: List<Tag>) : LormeTecNavigation()
    object OpenMoveToFolder : LormeTecNavigation()
    object Dismiss : LormeTecNavigation()
}
