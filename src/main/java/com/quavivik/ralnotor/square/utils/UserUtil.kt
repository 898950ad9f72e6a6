/*
 * Exposes one entry point, goToUserInfo, which takes a user id string.
 */
package com.quavivik.ralnotor.square.utils

object UserUtil {
    fun goToUserInfo(userId: String) {
    }
}
