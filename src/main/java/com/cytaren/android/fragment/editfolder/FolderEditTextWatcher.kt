package com.cytaren.android.fragment.editfolder

import android.text.Editable
import android.text.TextWatcher
import app.databinding.FolderEditSheetBinding

/**
 * Clears the folder-name error of the edit-folder sheet once the name changes, so the error of a
 * rejected save does not stay under a corrected name.
 */
internal class FolderEditTextWatcher(private val binding: FolderEditSheetBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        binding.inputFolderTextInputLayout.error = null
    }
}
