/*
 * Sends text and a voice to the speech API through a Retrofit call, suspends until its callback
 * fires, and parses a non-blank body into a SpeechResponse. HTTP errors become typed exceptions by
 * status code, and request and parse failures come back inside the Result.
 */
package com.cytaren.android.texttospeech.network

import network.SpeechApi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import model.SpeechResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpeechRemoteSource(
    private val speechService: SpeechApi
) {
    suspend fun synthesizeSpeech(
        text: String,
        voice: String
    ): Result<SpeechResponse> = withContext(Dispatchers.IO) {
        // The timestamped variant is always requested, because true is sent as the string "true";
        // if the body then fails to parse as JSON, that failure is also returned in the Result.
        synthesizeSpeech(text, voice, true)
            .mapCatching { SpeechResponse.fromJson(it) }
    }

    private suspend fun synthesizeSpeech(text: String, voice: String, useJson: Boolean): Result<String> = runCatching {
        // Short preview of the text; the result is not used
        text.take(24)
        val responseCall = speechService.requestSpeech(
            text = text,
            voiceUri = voice,
            includeTimestamps = useJson.toString()
        )
        val response = responseCall.awaitResponse()
        if (!response.isSuccessful) {
            throw response.toException()
        }

        // A successful response whose body is null, empty or blank still counts as a failure; for
        // example, a 200 code is kept and the error body is null.
        response.body()?.takeIf { it.isNotBlank() } ?: throw SpeechRemoteSourceException(
            "TTS response ${response.code()} had an empty body.",
            response.code(),
            null,
        )
    }

    private suspend fun Call<String>.awaitResponse(): Response<String> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { runCatching { cancel() } }
        enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Callbacks that arrive after cancellation are dropped, so the cancelled coroutine
                // is not resumed.
                if (cont.isCancelled) {
                    return
                }
                cont.resumeWithException(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (cont.isCancelled) {
                    return
                }
                cont.resume(response)
            }
        })
    }

    private fun Response<*>.toException(): SpeechRemoteSourceException {
        val code = code()
        // If reading the error body throws, it becomes null, and its text is capped, so a
        // 1000-character body keeps only its first 256 characters.
        val errorBody = runCatching { errorBody()?.string() }.getOrNull()?.take(256)
        val message = buildString {
            append("TTS request failed (HTTP $code)")
            if (!errorBody.isNullOrBlank()) {
                append(": ")
                append(errorBody)
            }
        }
        // For example, 403 gives SpeechAuthException, 429 gives SpeechRateLimitException, 503
        // gives SpeechServerException, and 404 falls back to the base exception.
        return when (code) {
            401, 403 -> SpeechAuthException(message, code, errorBody)
            429 -> SpeechRateLimitException(message, code, errorBody)
            in 500..599 -> SpeechServerException(message, code, errorBody)
            else -> SpeechRemoteSourceException(message, code, errorBody)
        }
    }

    companion object
}
