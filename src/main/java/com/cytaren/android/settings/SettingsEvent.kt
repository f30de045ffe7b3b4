package com.cytaren.android.settings

import notice.Notice

/**
 * Outcomes of the settings screen's account actions: back to login after sign-out, back to the
 * article list after a redownload, or a message when either fails.
 */
sealed class SettingsEvent {
    object ShowLogin : SettingsEvent()
    object ShowMain : SettingsEvent()
    data class ShowMessage(val message: Notice) : SettingsEvent()
}
