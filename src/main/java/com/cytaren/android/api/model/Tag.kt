/*
 * Holds one tag record, which can be built locally from a name, from server JSON or from a Parcel.
 * A tag made by fromName has id -1, so isUnsynced and isNew stay true until id is reassigned.
 * Equality and hashing cover all six fields, so a local tag and its server copy differ at least by
 * id. Parcel support depends on writeToParcel and CREATOR handling the fields in the same order.
 */
package com.cytaren.android.api.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Tag model with parcelable support and JSON's marshalers.
 *
 * Fields are immutable, with the exception of [id].
 */
class Tag(
    var id: Long,

    val name: String,
    val slug: String,
    val count: Int,

    val time: Long,
    val hash: String
) : Parcelable, Serializable {

    /**
     * The same value as [id], under the name the tag tasks and ArticleRepository read.
     */
    val tagId: Long
        get() = id

    override fun describeContents(): Int = 0

    /**
     * Two tags are equal only when id, name, slug, count, time and hash all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (slug != other.slug) return false
        if (count != other.count) return false
        if (time != other.time) return false
        if (hash != other.hash) return false
        return true
    }

    /**
     * Combines the same six fields that equals compares, so equal tags always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + count
        result = 31 * result + time.hashCode()
        result = 31 * result + hash.hashCode()
        return result
    }

    /**
     * Returns true if this tag has not been synced with the server yet, i.e. its [id] is still -1.
     */
    val isUnsynced: Boolean
        get() {
        return id == -1L
    }

    /**
     * The name the add and share paths give [isUnsynced]: such a tag is sent by name, not by id.
     */
    val isNew: Boolean
        get() = isUnsynced

    override fun toString(): String {
        return "Tag[" +
                "id=" + id + ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", count=" + count +
                ", time=" + time +
                ", hash=" + hash +
                ']'
    }

    /**
     * The order of these writes (long, string, string, int, long, string) must match the reads in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(slug)
        dest.writeInt(count)
        dest.writeLong(time)
        dest.writeString(hash)
    }

    companion object TagFactory {
        /**
         * The -1 id marks the tag as unsynced, and the slug is the lowercased name, for example
         * "Travel" becomes "travel". The count starts at 1, the time is now and the hash is empty.
         */
        fun fromName(name: String): Tag {
            return Tag(
                -1,
                name,
                name.lowercase(),
                1,
                System.currentTimeMillis(),
                ""
            )
        }

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Tag {
            return Tag(
                json.getLong("id"),
                json.getString("name"),
                json.getString("slug"),
                json.optInt("count"),
                json.getLong("time"),
                json.getString("hash")
            )
        }

        @Throws(JSONException::class)
        fun fromJsonArray(array: JSONArray): List<Tag> {
            // Any element that is not a JSON object, or that fails fromJson, throws, so the whole
            // array is rejected.
            val result = buildList {
                val count: Int = array.length()
                for (i in 0 until count) {
                    val json = array.getJSONObject(i)
                    add(fromJson(json))
                }
            }

            return result.toList()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag {
                // Reads the fields in writeToParcel's order, and a null string read here throws
                // through the !! assertion.
                return Tag(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readLong(),
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Tag?> {
                return arrayOfNulls(size)
            }
        }

    }
}
