package com.cytaren.android.fragment.lormetec

import com.cytaren.android.widget.LormeTecActionRowView
import kotlin.time.Duration
import notice.Notice

/**
 * What the share sheet shows. Every state but the first carries how long the sheet waits before
 * it saves and closes.
 */
sealed class LormeTecState {
    object LormeTecInitial : LormeTecState()

    data class LormeTecNotLoggedIn(val saveDelay: Duration) : LormeTecState()

    data class LormeTecLoggedIn(
        val saveDelay: Duration,
        val hasFolders: Boolean,
        val rowViewState: LormeTecActionRowView.ViewState,
        val notice: Notice?,
    ) : LormeTecState() {
        fun isSaveDelayGreaterThan(other: Duration): Boolean = saveDelay > other
    }

    data class LormeTecError(val saveDelay: Duration) : LormeTecState()
}
