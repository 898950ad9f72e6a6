/*
 * Exception carrying the redirect URL from a response that failed with code 10001.
 */
package com.quavivik.ralnotor.core.http.exception

data class RemoteContentErrorException(
    val redirectUrl: String,
) : RuntimeException() {
    companion object {
        const val ERROR_CODE_SECURITY_REDIRECT_URL = 10001

        const val ERROR_KEY_REDIRECT_URL = "redirectUrl"
    }
}
