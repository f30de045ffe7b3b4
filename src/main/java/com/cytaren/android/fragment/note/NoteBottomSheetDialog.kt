package com.cytaren.android.fragment.note

import android.content.Context
import androidx.activity.addCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog of the note editor. A back press first goes to the handler; only when the
 * handler returns false does the dialog handle it as usual and close.
 */
class NoteBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    fun setOnBackPressedHandler(handler: () -> Boolean) {
        onBackPressedDispatcher.addCallback {
            if (!handler()) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }
}
