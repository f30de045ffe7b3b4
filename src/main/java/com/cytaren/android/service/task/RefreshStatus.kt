/*
 * Declares three refresh states: ON_SUCCESS, ON_RESTART and NONE.
 */
package com.cytaren.android.service.task

enum class RefreshStatus {
    ON_SUCCESS, ON_RESTART, NONE
}
