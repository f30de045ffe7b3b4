package com.cytaren.android

import notice.Notice

/**
 * What the older SettingsViewModel reports after a logout or redownload: done, or the message to show.
 */
sealed class SettingsState {
    object Success : SettingsState()
    data class Error(val message: Notice) : SettingsState()
}
