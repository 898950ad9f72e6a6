/*
 * Is open, so subclasses can extend it, and holds a references id, an integer type and a dynamic
 * id.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class PraiseRequest(val referencesId : String,val type: Int,val dynamicId: String) : Serializable
