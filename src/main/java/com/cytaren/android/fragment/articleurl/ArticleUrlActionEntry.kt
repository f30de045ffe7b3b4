/*
 * Carries the dialog's input (record id, URL, and whether the reader was fullscreen) across
 * fragment arguments as a Parcelable. writeToParcel and CREATOR must keep the same field order:
 * long, string, then int. The boolean travels as 1 or 0, and any nonzero int reads back as true.
 */
package com.cytaren.android.fragment.articleurl

import android.os.Parcel
import android.os.Parcelable

data class ArticleUrlActionEntry(
    val id: Long,
    val url: String,
    val wasFullscreen: Boolean,
) : Parcelable {
    /**
     * For example, an id of -1 or a URL of "   " is invalid, while id 0 with a non-blank URL is
     * valid.
     */
    val isValid get() = id >= 0 && url.isNotBlank()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(url)
        dest.writeInt(if (wasFullscreen) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleUrlActionEntry> = object : Parcelable.Creator<ArticleUrlActionEntry> {
            override fun createFromParcel(parcel: Parcel): ArticleUrlActionEntry =
                ArticleUrlActionEntry(
                    id = parcel.readLong(),
                    url = parcel.readString()!!,
                    wasFullscreen = parcel.readInt() != 0,
                )

            override fun newArray(size: Int): Array<ArticleUrlActionEntry?> =
                arrayOfNulls(size)
        }
    }
}
