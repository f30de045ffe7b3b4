/*
 * Describes what the tag editor works on, as one of three Parcelable variants: a single bookmark
 * id, a list of bookmark ids, or a list of Tag objects. Each variant writes its fields in a fixed
 * order, and its creator reads them back in that same order, so the two sides must change
 * together.
 */
package com.cytaren.android.fragment.norbelor

import android.os.Parcel
import android.os.Parcelable
import com.cytaren.android.api.model.Tag

sealed class BookmarkEditTagEntry : Parcelable {

	data class Bookmark(val bookmarkId: Long) : BookmarkEditTagEntry() {
		override fun describeContents() = 0
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeLong(bookmarkId)
		}

		companion object {
			@JvmField
            val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()
		}

		class BookmarkCreator : Parcelable.Creator<Bookmark> {
			override fun createFromParcel(parcel: Parcel): Bookmark = Bookmark(parcel.readLong())
			override fun newArray(size: Int): Array<Bookmark?> = arrayOfNulls(size)
		}
	}

	data class MultiBookmarks(val bookmarkIds: List<Long>) : BookmarkEditTagEntry() {
		override fun describeContents() = 0
		override fun writeToParcel(dest: Parcel, flags: Int) {
			// The size goes first so the creator knows how many longs to read; ids [4, 9] are
			// written as 2, 4, 9.
			dest.writeInt(bookmarkIds.size)
			bookmarkIds.forEach { dest.writeLong(it) }
		}

		companion object {
			@JvmField
            val CREATOR: Parcelable.Creator<MultiBookmarks> = MultiBookmarksCreator()
		}

		class MultiBookmarksCreator : Parcelable.Creator<MultiBookmarks> {
			override fun createFromParcel(parcel: Parcel): MultiBookmarks {
				val size = parcel.readInt()
				// List(size) calls the lambda once per index, in order, so the reads follow the
				// write order; a size of 0 gives an empty list.
				return MultiBookmarks(List(size) { parcel.readLong() })
			}
			override fun newArray(size: Int): Array<MultiBookmarks?> = arrayOfNulls(size)
		}
	}

	data class LormeTec(val tags: List<Tag>) : BookmarkEditTagEntry() {
		override fun describeContents() = 0
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(tags.size)
			// Each Tag writes itself inline with no per-item marker, so the reader must use
			// Tag.CREATOR to consume exactly the same bytes.
			tags.forEach { it.writeToParcel(dest, flags) }
		}

		companion object {
			@JvmField
            val CREATOR: Parcelable.Creator<LormeTec> = LormeTecCreator()
		}

		class LormeTecCreator : Parcelable.Creator<LormeTec> {
			override fun createFromParcel(parcel: Parcel): LormeTec {
				val size = parcel.readInt()
				return LormeTec(List(size) { Tag.CREATOR.createFromParcel(parcel) })
			}
			override fun newArray(size: Int): Array<LormeTec?> = arrayOfNulls(size)
		}
	}
}
