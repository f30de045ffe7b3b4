/*
 * Carries a login outcome kind. The optional message and numeric code are set only by the
 * three-argument constructor; otherwise code stays 0 and message null.
 */
package com.cytaren.android.network

class LoginResult(
    val type: Type
) {
    enum class Type {
        USERNAME_EXISTS,
        INVALID_USERNAME,
        INCORRECT_PASSWORD,
        CONNECTION_ERROR,
        OAUTH_ERROR,
        SUCCESS_LOGIN
    }

    var message: String? = null
        private set
    var code: Int = 0
        private set

    constructor(type: Type, responseCode: Int, responseMessage: String?) : this(type) {
        this.message = responseMessage
        this.code = responseCode
    }
}
