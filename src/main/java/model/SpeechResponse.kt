/*
 * Parses the JSON body of a speech request into decoded audio bytes and a list of timestamps. It
 * also gives the data class content-based equality for its byte array.
 */
package model

import android.util.Base64
import com.cytaren.android.texttospeech.network.model.EmptyAudioDataInSpeechResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class SpeechResponse(
    val audioData: ByteArray,
    val timestamps: List<TimestampParser>,
) {

    companion object {

        /**
         * Throws EmptyAudioDataInSpeechResponse when audioData is absent or empty, and
         * JSONException for malformed JSON; an invalid Base64 payload makes Base64.decode throw
         * IllegalArgumentException.
         */
        @Throws(EmptyAudioDataInSpeechResponse::class, JSONException::class)
        fun fromJson(jsonString: String): SpeechResponse {
            try {
                val jsonObject = JSONObject(jsonString)
                val audioDataBase64 = jsonObject.optString("audioData", "")

                if (audioDataBase64.isEmpty()) {
                    val error = EmptyAudioDataInSpeechResponse("No audio data in response.")
                    throw error
                }

                val audioData = Base64.decode(audioDataBase64, Base64.DEFAULT)
                // A missing timestamps array is treated as empty, so the result then has no
                // timestamps.
                val timestampsArray = jsonObject.optJSONArray("timestamps") ?: JSONArray()
                val timestampsList = mutableListOf<TimestampParser>()

                for (i in 0 until timestampsArray.length()) {
                    // optJSONObject returns null for entries that are not objects, and those
                    // entries are skipped, so [{...}, 5, {...}] gives two timestamps.
                    val timestampObj = timestampsArray.optJSONObject(i)
                    timestampObj?.let {
                        val timestamp = TimestampParser.fromJson(it)
                        timestampsList.add(timestamp)
                    }
                }

                return SpeechResponse(audioData, timestampsList)
            } catch (e: Exception) {
                throw e
            }
        }
    }

    /**
     * Overridden because a data class compares ByteArray properties by reference; here the bytes
     * are compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpeechResponse

        if (!audioData.contentEquals(other.audioData)) return false
        if (timestamps != other.timestamps) return false

        return true
    }

    /**
     * Mirrors equals by hashing the array contents, so equal responses produce equal hash codes.
     */
    override fun hashCode(): Int {
        var result = audioData.contentHashCode()
        result = 31 * result + timestamps.hashCode()
        return result
    }
}
