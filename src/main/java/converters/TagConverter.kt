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
     * Tags already on the server; the Tag id is the server tag_id. Row ids without a row are
     * skipped.
     */
    @JvmStatic
    fun availableTags(contentResolver: ContentResolver, rowIds: List<Long>): List<Tag> =
        rowIds.mapNotNull { queryTag(contentResolver, it, "tag_id") }

    /**
     * Tags made on the device and not on the server yet; the Tag id is the local row id.
     */
    @JvmStatic
    fun newTags(contentResolver: ContentResolver, rowIds: List<Long>): List<Tag> =
        rowIds.mapNotNull { queryTag(contentResolver, it, BaseColumns._ID) }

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

    private fun queryTag(contentResolver: ContentResolver, rowId: Long, idColumn: String): Tag? =
        contentResolver.query(TagProvider.tagsUri, TagProvider.tagColumns,
            BaseColumns._ID + " = ?", arrayOf(rowId.toString()), null)?.use { cursor ->
            if (cursor.moveToFirst()) TagProvider.tagFromCursor(cursor, idColumn) else null
        }
}
