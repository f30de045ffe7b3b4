package com.cytaren.android.network.v2.model

import response.ErrorResponse

/**
 * Base exception for API v2 failures.
 */
open class ApiV2Exception(
    message: String,
    val statusCode: Int?,
    private val error: ErrorResponse?
) : Exception(message) {
}
