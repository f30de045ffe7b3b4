/*
 * Carries the highlight and note data handed to the note bottom sheet, written to and rebuilt from
 * a Parcel by hand. writeToParcel and CREATOR must write and read the fields in the same order and
 * with the same types.
 */
package com.cytaren.android.fragment.note

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NoteBottomSheetArgs(
    val highlightHash: String,
    val highlightText: String,
    val note: String,
    val isNewHighlight: Boolean,
    val bookmarkId: Long,
    val localHighlightId: Long,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(highlightHash)
        dest.writeString(highlightText)
        dest.writeString(note)
        // The Boolean is stored as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (isNewHighlight) 1 else 0)
        dest.writeLong(bookmarkId)
        dest.writeLong(localHighlightId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBottomSheetArgs> = object : Parcelable.Creator<NoteBottomSheetArgs> {
            override fun createFromParcel(parcel: Parcel): NoteBottomSheetArgs = NoteBottomSheetArgs(
                highlightHash = parcel.readString()!!,
                highlightText = parcel.readString()!!,
                note = parcel.readString()!!,
                isNewHighlight = parcel.readInt() != 0,
                bookmarkId = parcel.readLong(),
                localHighlightId = parcel.readLong(),
            )

            override fun newArray(size: Int): Array<NoteBottomSheetArgs?> = arrayOfNulls(size)
        }
    }
}
