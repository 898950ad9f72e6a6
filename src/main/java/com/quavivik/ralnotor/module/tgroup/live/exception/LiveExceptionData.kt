/*
 * Pairs an exception type with a priority, defaulting to connection success at normal priority.
 */
package com.quavivik.ralnotor.module.tgroup.live.exception

data class LiveExceptionData(
    var liveExceptionType: LiveExceptionType=LiveExceptionType.NETWORK_CONNECT_SUCCESS,
    var liveExceptionPriority: LiveExceptionPriority=LiveExceptionPriority.NORMAL
)
