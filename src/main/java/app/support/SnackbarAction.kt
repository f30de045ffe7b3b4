package app.support

/**
 * The action button a snackbar shown by the helpers in Snackbar.kt may carry; every caller passes
 * none (null).
 */
class SnackbarAction
