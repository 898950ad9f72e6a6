/*
 * Maps a type string to an API URL, or null. HJHttpHammer forwards getApiUrl here.
 */
package com.quavivik.interfaces.http.hj

interface IHJApiUrl {
    fun getApiUrl(type: String):String?
}
