package model

import org.json.JSONException
import org.json.JSONObject

/**
 * One sentence timestamp from a speech reply: where the sentence starts in the spoken text block
 * ([charOffset]), when it is heard ([startSeconds] to [endSeconds]) and its [text].
 */
data class TimestampParser(
    val charOffset: Int,
    val startSeconds: Double,
    val endSeconds: Double,
    val text: String,
) {

    companion object {

        /**
         * Every key is required, and a missing one throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): TimestampParser {
            return TimestampParser(
                json.getInt("charOffset"),
                json.getDouble("startSeconds"),
                json.getDouble("endSeconds"),
                json.getString("text")
            )
        }
    }
}
