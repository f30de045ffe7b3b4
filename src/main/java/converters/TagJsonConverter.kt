package converters

import com.cytaren.android.api.model.Tag
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes tags as the JSON array that bookmark-add and tag-update requests send. A tag the server
 * knows (it has a hash) goes by its server id; a tag made on the device goes by name, with its
 * local row id as "baton" so the server's reply can be matched back to the row.
 */
object TagJsonConverter {

    @JvmStatic
    fun toJsonArray(tags: List<Tag>): JSONArray {
        val array = JSONArray()
        tags.forEach { tag ->
            val json = JSONObject().put("name", tag.name)
            if (tag.hash.isNotEmpty()) {
                json.put("id", tag.id)
            } else if (tag.id > 0) {
                json.put("baton", tag.id)
            }
            array.put(json)
        }
        return array
    }
}
