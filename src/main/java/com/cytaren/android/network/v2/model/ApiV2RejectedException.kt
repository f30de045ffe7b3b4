package com.cytaren.android.network.v2.model

import response.ErrorResponse

/** 4xx response excluding 429, or a success response that could not be parsed. */
class ApiV2RejectedException(
    statusCode: Int,
    error: ErrorResponse? = null
) : ApiV2Exception("API v2 rejected the request: $statusCode", statusCode, error)
