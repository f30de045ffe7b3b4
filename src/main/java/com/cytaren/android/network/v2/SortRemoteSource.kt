/*
 * Sends a sort value as a JSON body to the folder or tag endpoint of SortService, blocking on the
 * call, and turns the HTTP response into a SortResponse or an API v2 exception. Both setters share
 * buildSortBody and toSortResponse, so folders and tags use the same request format and status
 * mapping.
 */
package com.cytaren.android.network.v2

import api.SortService
import com.cytaren.android.network.v2.model.ApiV2RejectedException
import com.cytaren.android.network.v2.model.ApiV2UnavailableException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import response.ErrorResponse
import response.SortResponse

/**
 * Wraps [SortService] to handle response parsing and error mapping.
 *
 * 200 = success, 429 and status codes outside 4xx = unavailable,
 * other 4xx = rejected.
 */
internal class SortRemoteSource(
    private val service: SortService
) {
    /**
     * runCatching turns exceptions from the blocking execute call, and the mapped exceptions, into
     * Result.failure.
     */
    fun setFolderSort(sort: Int): Result<SortResponse> = runCatching {
        service.setFolderSort(buildSortBody(sort)).execute().toSortResponse(sort)
    }

    /** Blocking variant that throws on failure. */
    fun setFolderSortBlocking(sort: Int): SortResponse =
        setFolderSort(sort).getOrThrow()

    fun setTagSort(sort: Int): Result<SortResponse> = runCatching {
        service.setTagSort(buildSortBody(sort)).execute().toSortResponse(sort)
    }

    private fun buildSortBody(sort: Int): RequestBody {
        // A sort of 3 produces the body {"sort":3}.
        val json = JSONObject().put("sort", sort).toString()
        return json.toRequestBody(mediaType)
    }

    private fun retrofit2.Response<String>.toSortResponse(requestedSort: Int): SortResponse {
        val body = body()
        val errorString = errorBody()?.string()
        return when {
            // A 200 response whose body does not parse throws a rejection with status 200 and no
            // error detail.
            code() == 200 -> SortResponse.parse(body, requestedSort)
                ?: throw ApiV2RejectedException(code())

            // A 429 skips this branch, so it is reported as unavailable, like a 302 or a 500.
            code() in 400..499 && code() != 429 -> throw ApiV2RejectedException(
                statusCode = code(),
                error = ErrorResponse.parse(errorString)
            )

            else -> throw ApiV2UnavailableException(
                statusCode = code(),
                error = ErrorResponse.parse(errorString)
            )
        }
    }

    private companion object {
        val mediaType = "application/json; charset=utf-8".toMediaType()
    }
}
