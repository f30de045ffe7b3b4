/*
 * Declares the Retrofit call that posts the text, voice URI and timestamp flag as a form to the
 * speech endpoint, returning the raw body as a String.
 */
package network

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SpeechApi {

    @FormUrlEncoded
    @POST("/api/tts/speech")
    fun requestSpeech(
        @Field("text") text: String,
        @Field("voice_uri") voiceUri: String,
        @Field("include_timestamps") includeTimestamps: String
    ): Call<String>
}
