/*
 * Serializable, subclassable payload pairing a referenced id with comment text and type.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class CommentRequest (val referencesId:String,val content:String,val type:Int): Serializable
