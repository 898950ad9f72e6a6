/*
 * Publish status event with progress; imageUrl and updateDynamicId default to null when omitted.
 */
package com.quavivik.ralnotor.square.local

data class EventPublish(val status : Int,
                        val message : String,
                        val progress: Int,
                        val imageUrl : String? = null,
                        val updateDynamicId : String? = null)
