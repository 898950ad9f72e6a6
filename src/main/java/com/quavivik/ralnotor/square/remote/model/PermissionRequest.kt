/*
 * Carries a required dynamic id and an integer permission code as one serializable request.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class PermissionRequest constructor(val dynamicId: String, val permissionCode: Int) : Serializable
