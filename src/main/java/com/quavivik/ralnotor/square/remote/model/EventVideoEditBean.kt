/*
 * Pairs a single LocalMedia entry with a cover path string, both required.
 */
package com.quavivik.ralnotor.square.remote.model

import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

data class EventVideoEditBean(val mediaList: LocalMedia,val coverPath:String):
    Serializable
