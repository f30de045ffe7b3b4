/*
 * Carries the note bottom sheet's result back: an action string, the highlight hash and flag, and
 * optional note text and ink bytes. Fields are parceled by hand, so the write and read sequences
 * must stay in step.
 */
package com.cytaren.android.fragment.note

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NoteBottomSheetReturn(
    val action: String,
    val highlightHash: String,
    val isNewHighlight: Boolean,
    val note: String? = null,
    val ink: ByteArray? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(highlightHash)
        dest.writeInt(if (isNewHighlight) 1 else 0)
        dest.writeString(note)
        // A null ink is written so that createByteArray returns null on the read side, keeping ink
        // optional.
        dest.writeByteArray(ink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBottomSheetReturn> = object : Parcelable.Creator<NoteBottomSheetReturn> {
            override fun createFromParcel(parcel: Parcel): NoteBottomSheetReturn = NoteBottomSheetReturn(
                action = parcel.readString()!!,
                highlightHash = parcel.readString()!!,
                isNewHighlight = parcel.readInt() != 0,
                note = parcel.readString(),
                ink = parcel.createByteArray(),
            )

            override fun newArray(size: Int): Array<NoteBottomSheetReturn?> = arrayOfNulls(size)
        }
    }
}
