package converters

import android.content.ContentResolver
import android.provider.BaseColumns
import com.cytaren.android.api.model.Tag
import com.cytaren.android.provider.TagProvider
import org.json.JSONArray

/**
 * Builds the tags a bookmark gains from their local tag rows (by row _ID) or from typed names, for
 * the JSON that TagJsonConverter writes.
 */
object TagConverter {

    /**
     * Tags picked from the device's rows. A row the server has named (its hash is filled) gives its
     * server tag_id; a row made on the device gives its local row id, the baton that the reply
     * matches back to the row. Row ids without a row are skipped.
     */
    @JvmStatic
    fun availableTags(contentResolver: ContentResolver, rowIds: List<Long>): List<Tag> =
        rowIds.mapNotNull { queryTag(contentResolver, it) }

    /**
     * Tags made on the device for this change, read as availableTags reads them: an earlier
     * request's reply may already have named the row.
     */
    @JvmStatic
    fun newTags(contentResolver: ContentResolver, rowIds: List<Long>): List<Tag> =
        availableTags(contentResolver, rowIds)

    @JvmStatic
    fun getTagsByIds(contentResolver: ContentResolver, rowIds: LongArray): List<Tag> =
        availableTags(contentResolver, rowIds.toList())

    /**
     * Tags typed in by name, unknown to the device and the server.
     */
    @JvmStatic
    fun getNewTags(names: Array<String>): List<Tag> = names.map { Tag.fromName(it) }

    @JvmStatic
    fun toJsonArray(tags: List<Tag>): JSONArray = TagJsonConverter.toJsonArray(tags)

    @JvmStatic
    fun toJson(tags: List<Tag>): JSONArray = toJsonArray(tags)

    private fun queryTag(contentResolver: ContentResolver, rowId: Long): Tag? =
        contentResolver.query(TagProvider.tagsUri, TagProvider.tagColumns,
            BaseColumns._ID + " = ?", arrayOf(rowId.toString()), null)?.use { cursor ->
            if (!cursor.moveToFirst()) null
            else TagProvider.tagFromCursor(cursor,
                if (cursor.getString(cursor.getColumnIndexOrThrow("hash")).isEmpty()) BaseColumns._ID else "tag_id")
        }
}
