/*
 * Java callers read these shared error codes as static getters on INetworkServiceKt.
 */
@file:JvmName("INetworkServiceKt")

package com.quavivik.ralnotor.discover.core.common.service

val HTTP_ERROR_UNKNOWN = -1000

val HTTP_ERROR_JSON = -1001

val HTTP_ERROR_CACHE_EMPTY = -1002
