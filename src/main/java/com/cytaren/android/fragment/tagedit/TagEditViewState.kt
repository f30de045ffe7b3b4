/*
 * Immutable tag edit screen state: a loading flag, which buttons are enabled, and an optional
 * input error.
 */
package com.cytaren.android.fragment.tagedit

import notice.Notice

data class TagEditViewState(
    val isLoading: Boolean,
    val isUpdateButtonEnabled: Boolean,
    val isDeleteButtonEnabled: Boolean,
    val inputError: Notice?,
) {

    companion object {

        /**
         * Starting state: not loading, only delete enabled, no input error.
         */
        val default = TagEditViewState(
            isLoading = false,
            isUpdateButtonEnabled = false,
            isDeleteButtonEnabled = true,
            inputError = null
        )
    }
}
