package app.support

import notice.Notice

/**
 * The action button a snackbar shown by the helpers in Snackbar.kt may carry: its label and what a
 * tap on it runs.
 */
class SnackbarAction(val label: Notice, val onClick: () -> Unit)
