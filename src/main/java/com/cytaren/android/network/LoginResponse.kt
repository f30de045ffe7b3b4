/*
 * Holds the token, token secret and free-trial fields from a login reply.
 */
package com.cytaren.android.network

import androidx.annotation.Keep

@Keep
data class LoginResponse(
    val token: String?,
    val tokenSecret: String?,
    val freeTrial: String?
)
