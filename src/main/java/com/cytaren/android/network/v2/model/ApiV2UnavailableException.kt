package com.cytaren.android.network.v2.model

import response.ErrorResponse

/** 429 or any other non-success response outside 4xx. */
class ApiV2UnavailableException(
    statusCode: Int,
    error: ErrorResponse?
) : ApiV2Exception("API v2 unavailable: $statusCode", statusCode, error)
