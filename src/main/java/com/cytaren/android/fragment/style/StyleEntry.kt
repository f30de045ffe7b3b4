/*
 * Tells the style sheet which context opened it, and survives in a Bundle through a parcel format
 * written by hand. Bookmark writes its PDF flag as one int. SpeedReading writes one int, which its
 * creator reads and throws away before it returns the singleton.
 */
package com.cytaren.android.fragment.style

import android.os.Parcel
import android.os.Parcelable

sealed interface StyleEntry : Parcelable {

    data class Bookmark(val isPDF: Boolean) : StyleEntry {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isPDF) 1 else 0)
        }

        class BookmarkCreator : Parcelable.Creator<Bookmark> {
            /**
             * Any nonzero int reads back as true.
             */
            override fun createFromParcel(parcel: Parcel) = Bookmark(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<Bookmark>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()
        }
    }

    data object SpeedReading : StyleEntry {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class SpeedReadingCreator : Parcelable.Creator<SpeedReading> {
            /**
             * Always returns the same object. The int is read only to move past it in the parcel.
             */
            override fun createFromParcel(parcel: Parcel) = SpeedReading.apply { parcel.readInt() }
            override fun newArray(size: Int) = arrayOfNulls<SpeedReading>(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SpeedReading> = SpeedReadingCreator()
    }
}
