/*
 * Models the three kinds of shared content as parcelable subtypes; the view model uses hasContent
 * to choose the error state and to skip saving.
 */
package com.cytaren.android.fragment.lormetec

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LormeTecEntry : Parcelable {
    abstract fun hasContent(): Boolean

    @Parcelize
    data class Url(val urlString: String) : LormeTecEntry() {
        override fun hasContent() = urlString.isNotBlank()
    }

    @Parcelize
    data class Text(val text: String, val contentType: String) : LormeTecEntry() {
        override fun hasContent() = text.isNotBlank()
    }

    @Parcelize
    data class File(val uri: Uri, val contentType: String?) : LormeTecEntry() {
        /**
         * Only a Uri whose string form is blank counts as empty; contentType may be null.
         */
        override fun hasContent() = uri.toString().isNotBlank()
    }
}
